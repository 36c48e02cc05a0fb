/*
 * Renders course cards in a RecyclerView through BaseRecyclerAdapter. Each card shows three flag
 * icons, the title, the course hours and a cover image loaded by Glide. Tapping a card opens the
 * course detail screen by courseId. Every field is set on each bind because holders are recycled
 * between courses.
 */
package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.Courses;
import com.briviza.mobile.study.util.JumpUtils;
import com.briviza.mobile.study.util.TimeUtils;

import java.util.List;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

public class MyIndexCoursesListAdapter extends BaseRecyclerAdapter<Courses, MyIndexCoursesListAdapter.ViewHolder> {

    private Context mContext;

    public MyIndexCoursesListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setDataList(List<Courses> dataList) {
        super.setDataList(dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_pager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(View view, ViewHolder holder, int position, int type) {
        final Courses courses = getDataList().get(position);

        // Each flag shows its icon only for the exact text "1". TextUtils.equals treats null as
        // unequal, so a missing flag hides the icon instead of throwing. Both branches are needed
        // so that a recycled card does not keep the previous course's icons.
        if (TextUtils.equals(courses.courseComplete, "1")) {
            holder.mPassIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mPassIcon.setVisibility(View.GONE);
        }
        if (TextUtils.equals(courses.required, "1")) {
            holder.mRequiredIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mRequiredIcon.setVisibility(View.GONE);
        }
        if (TextUtils.equals(courses.recommend, "1")) {
            holder.mRecommentIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mRecommentIcon.setVisibility(View.GONE);
        }
        holder.mTvTitle.setText(courses.title);
        // courseHour is formatted by TimeUtils.setTimeChange before display.
        holder.mTvTime.setText(TimeUtils.setTimeChange(courses.courseHour));

        // Glide shows the class_post drawable until the image at courses.url is loaded into the
        // card.
        Glide.with(mContext).load(courses.url).placeholder(R.drawable.class_post).into(holder.mItemImg);

        // The whole frame is the click target. The listener captures this card's course, so a
        // recycled card opens the course it currently shows.
        holder.mFLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.startDetailAction(mContext,courses.courseId);
            }
        });

    }

    /**
     * Views are looked up once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mRequiredIcon;
        public ImageView mRecommentIcon;
        public ImageView mPassIcon;
        public TextView mTvTitle;
        public TextView mTvTime;
        public ImageView mItemImg;
        public FrameLayout mFLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mRequiredIcon = (ImageView) itemView.findViewById(R.id.required_class_icon);
            mRecommentIcon = (ImageView) itemView.findViewById(R.id.recomment_class_icon);
            mPassIcon = (ImageView) itemView.findViewById(R.id.pass_class_icon);
            mItemImg = (ImageView) itemView.findViewById(R.id.item_img);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mFLayout = (FrameLayout) itemView.findViewById(R.id.fl_enter_detail);
        }
    }


}
