/*
 * Shows the materials of one sharing category as rows with a cover, a 1-based number, a name and a
 * size. Materials whose rsId is in the held list get no download button; the others get one. The
 * caller passes the category and its index when building the adapter, fills the held ids through
 * addHaveList, and registers the listener before any download button is tapped. Tapping a button
 * hides it, stamps the material with the category's sortId and title, saves it locally and hands
 * it to the listener.
 */
package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.ResourceShare;
import com.briviza.mobile.study.bean.Resources;
import com.briviza.mobile.study.callback.ResoureListenner;
import com.briviza.mobile.study.util.KbUtil;

import java.util.ArrayList;
import java.util.List;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

/**
 * 信息共享某一分类下的资料列表，已下载的资料不再显示下载按钮
 */
public class MyIndexResourceListAdapter extends BaseRecyclerAdapter<Resources, MyIndexResourceListAdapter.ViewHolder> {

    /**
     * Five cover drawables; each row picks one by an index taken modulo 5.
     */
    int[] imgs = {R.drawable.book_1, R.drawable.book_2, R.drawable.book_3, R.drawable.book_4, R.drawable.book_5};
    private ResourceShare mShare;
    private int mSharePosition;
    private ResoureListenner mListenner;
    /**
     * Ids of materials already saved locally, checked against each row's rsId during binding.
     */
    private List<String> mHaveList = new ArrayList<>();

    /**
     * position is the category's index and is used only to offset the cover choice.
     */
    public MyIndexResourceListAdapter(ResourceShare share, Context context, int position) {
        super(context);
        mShare = share;
        mSharePosition = position;
    }

    public void setListenner(ResoureListenner listenner) {
        mListenner = listenner;
    }

    /**
     * 已下载（已存本地）的资料id
     */
    public void addHaveList(List<String> haveList) {
        // Replaces the list rather than adding to it, so an id that is no longer held stops hiding
        // a button. The list is read only in onBindViewHolder, so changes show on the next bind.
        mHaveList.clear();
        mHaveList.addAll(haveList);
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_index_resource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(View itemView, final ViewHolder holder, int position, int viewType) {
        final Resources resources = getDataList().get(position);
        // 每个分类从不同的封面开始
        holder.mImg.setImageResource(imgs[(mSharePosition + position) % 5]);
        holder.mTvPosition.setText("" + (position + 1));
        holder.mTvName.setText(resources.name);
        holder.mTvSize.setText(KbUtil.getSize(resources.fileSize));
        // Both branches set the visibility because a recycled holder can still carry GONE from an
        // earlier row.
        if (mHaveList.contains(resources.rsId)) {
            holder.mBtnDown.setVisibility(View.GONE);
        } else {
            holder.mBtnDown.setVisibility(View.VISIBLE);
            holder.mBtnDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden at once, so the same row cannot be tapped again before it is next
                    // bound.
                    holder.mBtnDown.setVisibility(View.GONE);
                    // 存入本地，归到所属分类下，本地共享页面按分类查找
                    resources.setSortId(mShare.sortId);
                    resources.setTitle(mShare.title);
                    resources.save();
                    // mListenner must be set by now; it receives the saved object with its sortId
                    // and title filled in.
                    mListenner.getLoadResouce(resources);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        public TextView mTvPosition;
        public TextView mTvName;
        public TextView mTvSize;
        public ImageButton mBtnDown;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.resource_img);
            mTvPosition = (TextView) itemView.findViewById(R.id.resource_position);
            mTvName = (TextView) itemView.findViewById(R.id.resource_name);
            mTvSize = (TextView) itemView.findViewById(R.id.resource_size);
            mBtnDown = (ImageButton) itemView.findViewById(R.id.resource_download);
        }
    }
}
