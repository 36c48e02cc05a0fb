/*
 * Shows resources as a bookshelf in which each row's padding and book image come from the position
 * modulo 5. Each row also shows a 1-based number and the resource name. When a resource's url is
 * downloading, firstShow registers a progress callback that forwards each percentage and the row
 * position to ResourcesSetListenner. Button taps forward the resource and position to the same
 * listener, which is called without a null check, so setmListener must be called before binding or
 * clicks.
 */
package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.Resources;
import com.briviza.mobile.study.callback.ResourcesSetListenner;
import com.briviza.mobile.study.download.DownloadDelivery;
import com.briviza.mobile.study.download.DownloadTool;

import java.util.List;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

public class MyLocaResourceListAdapter extends BaseRecyclerAdapter<Resources, MyLocaResourceListAdapter.ViewHolder> {
    /**
     * 左右padding分别是 left：80-120 right：40-80
     * 参数内容:{left，right}
     */
    int[][] padding = {{80, 80}, {100, 60}, {110, 50}, {120, 40}, {90, 70}};
    /**
     * Book images paired with the padding rows by the same index.
     */
    int[] imgs = {R.drawable.book_1, R.drawable.book_2, R.drawable.book_3,R.drawable.book_4,R.drawable.book_5} ;
    private ResourcesSetListenner mResourcesSetListenner;

    public void setmListener(ResourcesSetListenner listener) {
        mResourcesSetListenner = listener;
    }
    public MyLocaResourceListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setDataList(List<Resources> dataList) {
        super.setDataList(dataList);
    }

    @Override
    public MyLocaResourceListAdapter.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_share_list, parent, false);
        return new MyLocaResourceListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(View itemView, MyLocaResourceListAdapter.ViewHolder holder, final int indexposition, int viewType) {
        final Resources resources = getDataList().get(indexposition);
        // Position 7 gives style 2: padding left 110 and right 50, with book_3. Each pair sums to
        // 160, so rows keep the same inner width while shifting sideways.
        int styleIndex = indexposition % 5;
        int[] paddings = padding[styleIndex];
        int left = paddings[0], right = paddings[1];
        holder.mFlayout.setPadding(left, 0, right, 0);
        holder.mImg.setImageResource(imgs[styleIndex]);
        // Shown numbering starts at 1.
        holder.mTvPosition.setText("" + (indexposition + 1));
        holder.mTvBook.setText(resources.name);
        // firstShow does not touch the holder, so progress reaches the screen only through the
        // listener.
        firstShow(resources,indexposition);
        holder.mBtnSet.setVisibility(View.VISIBLE);
        holder.mBtnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mResourcesSetListenner.getLoadResources(resources,indexposition);

            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        public TextView mTvPosition;
        public TextView mTvBook;
        public FrameLayout mFlayout;
        public Button mBtnSet;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.share_img);
            mTvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            mTvBook = (TextView) itemView.findViewById(R.id.tv_book_name);
            mFlayout = (FrameLayout) itemView.findViewById(R.id.book_fl);
            mBtnSet = (Button) itemView.findViewById(R.id.btn_set);
        }
    }

    /**
     * 首次调用页面要显示的信息【已下载完成】，【已下载80%】，【下载失败】，【更新进度，下载中】
     *资源列表下载开始是默认显示Button的
     */
    private void firstShow(Resources resources, final int position){
        // Only urls downloading at bind time get a callback, and finished or idle resources
        // produce nothing here.
        if(DownloadTool.isDownloadingNow(resources.url)){
            DownloadTool.updateDownloadProgress(resources.url, new DownloadDelivery() {
                @Override
                public void onDownloadUpdate(String url, int progress) {
                    // Position is the one captured when the row was bound.
                    mResourcesSetListenner.getProgress(progress,position);
                }

                @Override
                public void onDownloadFinish() {

                }
            });
        }
    }

}
