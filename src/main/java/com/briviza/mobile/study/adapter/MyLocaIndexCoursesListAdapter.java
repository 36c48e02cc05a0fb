/*
 * Binds each ClassDetailBean to a course card with completion and required badges, name, formatted
 * duration and cover image, and tapping the card opens the detail screen through JumpUtils. Every
 * row also shows a delete icon whose tag carries its bean, so one shared listener serves all rows.
 * A tap asks for confirmation, and on confirm deleteVideoDataTask deletes the bean's record and
 * the download task for its url. It then takes the row out of the list, refreshes, and posts a
 * "deleteClass" event with the bean.
 */
package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.EventData;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.util.JumpUtils;
import com.briviza.mobile.study.util.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

public class MyLocaIndexCoursesListAdapter extends BaseRecyclerAdapter<ClassDetailBean, MyLocaIndexCoursesListAdapter.ViewHolder> {
    private Context mContext;

    public MyLocaIndexCoursesListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Only delegates to the base adapter.
     */
    @Override
    public void setDataList(List<ClassDetailBean> dataList) {
        super.setDataList(dataList);
    }

    @Override
    public MyLocaIndexCoursesListAdapter.ViewHolder onCreateViewHolder(LayoutInflater inflater,
                                                                       ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_pager, parent, false);
        return new MyLocaIndexCoursesListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final View itemView, MyLocaIndexCoursesListAdapter.ViewHolder holder,
                                 final int position, int type) {

        // courseComplete and required are compared as strings, so they must be non-null, and only
        // exactly "1" shows a badge. Both branches set visibility because reused holders keep the
        // last row's state.
        final ClassDetailBean courses = getDataList().get(position);
        if (courses.courseComplete.equals("1")) { //通过图标
            holder.mPassIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mPassIcon.setVisibility(View.GONE);
        }
        if (courses.required.equals("1")) {
            holder.mRequiredIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mRequiredIcon.setVisibility(View.GONE);
        }
        holder.mTvTitle.setText(courses.name);
        holder.mTvTime.setText(TimeUtils.setTimeChange(courses.courseHour));
        // The class_post drawable shows until the cover loads or when it does not load.
        Glide.with(mContext).load(courses.url).placeholder(R.drawable.class_post).into(holder.mItemImg);
        // courses is captured per bind, and rebinding replaces the listener, so a tap always opens
        // the item currently shown.
        holder.mFLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.startLocaDetailAction(mContext, courses);
            }
        });
        /*显示删除图标，选中删除视频*/
        holder.mDeleteIcon.setTag(courses);
        holder.mDeleteIcon.setVisibility(View.VISIBLE);
        // The shared listener reads the bean back from the tag set just above, so the tag must be
        // set before any tap can happen.
        holder.mDeleteIcon.setOnClickListener(mDeleteEventTask);
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does no further
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mRequiredIcon;
        public ImageView mRecommentIcon;
        public ImageView mPassIcon;
        public ImageView mItemImg;
        public TextView mTvTitle;
        public TextView mTvTime;
        public FrameLayout mFLayout;
        public ImageView mDeleteIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mRequiredIcon = (ImageView) itemView.findViewById(R.id.required_class_icon);
            mRecommentIcon = (ImageView) itemView.findViewById(R.id.recomment_class_icon);
            mPassIcon = (ImageView) itemView.findViewById(R.id.pass_class_icon);
            mItemImg = (ImageView) itemView.findViewById(R.id.item_img);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mFLayout = (FrameLayout) itemView.findViewById(R.id.fl_enter_detail);
            mDeleteIcon = (ImageView) itemView.findViewById(R.id.delete_class_icon);
        }

    }

    /**
     * One listener for all rows, which recovers the row's bean from the clicked view's tag.
     */
    private View.OnClickListener mDeleteEventTask = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ClassDetailBean detailBean = (ClassDetailBean) v.getTag();
            showDeleteDialogTask(detailBean);
        }
    };

    /**
     * 删除选中视频的文件和相关信息
     */
    private void deleteVideoDataTask(ClassDetailBean detailBean) {
        // Deletes the stored record first, then the download task for its url. It then updates the
        // adapter's data and redraws, and finally tells other subscribers through EventBus.
        detailBean.delete();
        DownloadTool.deleteDownloadTask(detailBean.url);
        removeItem(detailBean);
        notifyDataSetChanged();

        /*删除Table下载的推送事件消息*/
        EventBus.getDefault().post(new EventData("deleteClass", detailBean));
    }

    /**
     * 提示删除的Dialog
     */
    private void showDeleteDialogTask(final ClassDetailBean detailBean) {
        // Confirm runs the deletion before closing the dialog, and cancel only closes it, leaving
        // data and list unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("是否确认删除此视频?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVideoDataTask(detailBean);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
