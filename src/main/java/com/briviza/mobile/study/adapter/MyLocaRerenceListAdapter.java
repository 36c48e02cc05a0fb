/*
 * Lists a course's references with title, size and a type label from a string-array resource. For
 * each row, firstShow asks DownloadTool for the url's download state and shows one of four states:
 * finished, partial percent, downloading with live updates, or an error when no download record
 * exists. Live progress callbacks check the row's tag against their url so that a recycled row is
 * not overwritten. The set button and every progress tick are forwarded, with the bound position,
 * to the LocaReferentListenner. That listener is called without a null check, so setListenner must
 * come first.
 */
package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.Reference;
import com.briviza.mobile.study.callback.LocaReferentListenner;
import com.briviza.mobile.study.download.DownloadDelivery;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.util.KbUtil;

import java.io.File;
import java.util.List;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

public class MyLocaRerenceListAdapter extends BaseRecyclerAdapter<Reference, MyLocaRerenceListAdapter.ViewHolder> {

    /**
     * Type labels; a reference's type is 1-based into this array.
     */
    private String[] mType;
    private LocaReferentListenner mSetRerenceListenner;

    /**
     * 更新UI 监听接口
     */
    public void setListenner(LocaReferentListenner listenner) {
        mSetRerenceListenner = listenner;
    }

    public MyLocaRerenceListAdapter(Context context) {
        super(context);
        // Read once at construction from R.array.reference_type.
        mType = context.getResources().getStringArray(R.array.reference_type);
    }

    @Override
    public void setDataList(List<Reference> dataList) {
        super.setDataList(dataList);
    }

    @Override
    public MyLocaRerenceListAdapter.ViewHolder onCreateViewHolder(
            LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_reference, parent, false);
        return new MyLocaRerenceListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(View itemView, final MyLocaRerenceListAdapter.ViewHolder holder, final int myPosition, int viewType) {
        final Reference reference = getDataList().get(myPosition);
        holder.mTvTitle.setText(reference.title);
        holder.mTvSiZe.setText(KbUtil.getSize(reference.fileSize));
        // Type "1" selects mType[0]. A non-numeric type throws NumberFormatException, and a value
        // past the array length throws ArrayIndexOutOfBoundsException.
        int type = Integer.parseInt(reference.type) - 1;
        holder.mTvType.setText(mType[type]);
        holder.itemView.setTag(reference.url);// 进度回调据此判断该行是否已复用给别的资料
        // When a download record exists, firstShow overwrites the size text set above with a
        // percentage.
        firstShow(holder,reference,myPosition);
        holder.mBtnSet.setVisibility(View.VISIBLE);
        holder.mBtnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the listener the reference and the position captured at bind time.
                mSetRerenceListenner.getLoadRerence(reference,myPosition);
            }
        });
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;
        public ImageButton mBtnSet;
        public TextView mTvType;
        public TextView mTvSiZe;
        public ProgressBar mProgressBar;
        public TextView mTvPbtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.reference_title);
            mBtnSet = (ImageButton) itemView.findViewById(R.id.reference_set);
            mTvType = (TextView) itemView.findViewById(R.id.reference_type);
            mTvSiZe = (TextView) itemView.findViewById(R.id.reference_totalsize);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.learningBar);
            mTvPbtitle = (TextView) itemView.findViewById(R.id.learning_time);
        }
    }

    /**
     * 首次调用页面要显示的信息【已下载完成】，【已下载80%】，【下载失败】，【更新进度，下载中】
     */
    private void firstShow(ViewHolder holder,Reference reference,final int myPosition){
        // A null file means no download record, which leads to the error branch below.
        DownloadFile file = DownloadTool.getDownLoadFile(reference.url);
        if(file!=null){
            /*第一种状态*/
           boolean isDownloading = DownloadTool.isDownloadingNow(reference.url) ;
            /*第二种状态*/
            boolean isFinish = DownloadTool.isFinished(reference.url) ;
           long totalSize = file.getTotalSize();
           File localFile = new File(file.getAbsolutePath());
           int percent = 0;
           if(localFile.exists()){
               double fileLength = localFile.length();
               // Bytes on disk over expected total, truncated: 3,000,000 of 4,000,000 bytes gives
               // 75. A missing local file leaves 0.
               percent = (int)((1.0*fileLength/totalSize)*100);
           }
           // Downloading is checked before finished, so a url reported as both shows as
           // downloading.
           if(isDownloading){
               holder.mTvPbtitle.setText("正在下载");
               holder.mTvSiZe.setText(percent + "%");
               holder.mProgressBar.setProgress(percent);

               // Registers live updates only for rows that are downloading right now, once per
               // bind of such a row.
               upDataProgress(reference,holder,myPosition);
           }else{
               if(isFinish){
                   holder.mTvPbtitle.setText("已下载完成");
                   holder.mProgressBar.setProgress(100);
                   /*下载完成百分比显示100%*/
                   holder.mTvSiZe.setText("100%");
               }else{
                   // Neither downloading nor finished: shows the partial percent measured from the
                   // file on disk.
                   holder.mTvPbtitle.setText("已下载");
                   holder.mTvSiZe.setText(percent + "%");
                   holder.mProgressBar.setProgress(percent);
               }

           }
        }else{
            holder.mTvPbtitle.setText("下载错误");
            holder.mTvSiZe.setText("未知");
            holder.mProgressBar.setProgress(0);
        }
    }

    /**
     * 正在下载时实时更新进度条
     */
    private void upDataProgress(final Reference reference,
                                final MyLocaRerenceListAdapter.ViewHolder viewHolder, final int position) {
        DownloadTool.updateDownloadProgress(reference.url, new DownloadDelivery() {
            @Override
            public void onDownloadUpdate(String url, int progress) {
                // The callback keeps the holder from bind time. If that row has since been reused
                // for another reference, its tag holds a different url and the views are left
                // alone.
                if (url.equals(viewHolder.itemView.getTag())) {
                    viewHolder.mTvSiZe.setText(progress+"%");
                    viewHolder.mProgressBar.setProgress(progress);
                }
                // The listener gets every tick with the original bind position, whether or not the
                // row still shows this reference.
                mSetRerenceListenner.getLoadRefereceProgress(progress, position);

            }

            @Override
            public void onDownloadFinish() {
                // Same tag check as above before marking the row finished.
                if (reference.url.equals(viewHolder.itemView.getTag())) {
                    viewHolder.mTvPbtitle.setText("已下载完成");
                    viewHolder.mTvSiZe.setText("100%");
                }
            }

        });
    }
}
