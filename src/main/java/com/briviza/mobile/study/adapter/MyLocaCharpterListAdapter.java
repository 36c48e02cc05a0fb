/*
 * Binds each downloaded chapter to a row that shows its title, size and download state, read from
 * DownloadTool when the row is bound. Rows that are still downloading register a DownloadDelivery
 * that keeps the percent text and bar current. Each row's tag is set to the chapter's download
 * URL, so those callbacks can skip a row that has since been rebound to another chapter. Clicks go
 * to one of two listeners: the title of a finished chapter asks the play listener for playback,
 * while the settings button and an unfinished title hand the chapter and its position to the
 * chapter listener.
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
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.callback.LocaChapterListenner;
import com.briviza.mobile.study.callback.LocaPlayUrlListenner;
import com.briviza.mobile.study.download.DownloadDelivery;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.util.KbUtil;

import java.io.File;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

/**
 * 本地课程的已下载章节列表
 */
public class MyLocaCharpterListAdapter extends BaseRecyclerAdapter<Chapter, MyLocaCharpterListAdapter.ViewHolder> {

    /**
     * Receives the chapter and position for the operations menu and, during a download, each
     * progress percent; it must be set before rows are clicked or progress arrives.
     */
    private LocaChapterListenner mLocaChapterListenner;
    /**
     * Receives a finished chapter to play; it must be set before a finished title is clicked.
     */
    private LocaPlayUrlListenner mLocaPlayUrlListenner;

    public MyLocaCharpterListAdapter(Context context) {
        super(context);
    }

    /**
     * 设置、进度 监听接口
     */
    public void setListenner(LocaChapterListenner locaChapterListenner) {
        mLocaChapterListenner = locaChapterListenner;
    }

    /**
     * 播放 监听接口
     */
    public void setPlayUrlListener(LocaPlayUrlListenner locaPlayUrlListenner) {
        mLocaPlayUrlListenner = locaPlayUrlListenner;
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_loca_chapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(View itemView, ViewHolder holder, final int myPosition, int viewType) {
        final Chapter chapter = getDataList().get(myPosition);
        holder.mTvTitle.setText(chapter.title);
        holder.mTvTotalSize.setText(KbUtil.getSize(chapter.filesize));
        // A recycled row may still show the previous chapter's bar, so it is zeroed before
        // firstShow, which leaves it at zero when no download record exists.
        holder.mProgressBar.setProgress(0);
        holder.itemView.setTag(chapter.downloadUrl);// 进度回调据此判断该行是否已复用给别的章节
        firstShow(holder, chapter, myPosition);
        holder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载完成才能播放，否则弹出下载操作
                if (DownloadTool.isFinished(chapter.downloadUrl)) {
                    mLocaPlayUrlListenner.getLocaChapterPlayUrl(chapter);
                } else {
                    mLocaChapterListenner.getCharpter(chapter, myPosition);
                }
            }
        });
        // The settings button always opens the operations, whatever the download state.
        holder.mBtnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocaChapterListenner.getCharpter(chapter, myPosition);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;
        public TextView mTvTotalSize;
        public ImageButton mBtnSet;
        public TextView mTvStatus;
        public TextView mTvProgress;
        public ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.charper_title);
            mTvTotalSize = (TextView) itemView.findViewById(R.id.totalSize);
            mBtnSet = (ImageButton) itemView.findViewById(R.id.charper_set);
            // The status and percent texts are bound to these ids; firstShow and the progress
            // callbacks fill them.
            mTvStatus = (TextView) itemView.findViewById(R.id.learning_time);
            mTvProgress = (TextView) itemView.findViewById(R.id.learning_total_time);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.learningBar);
        }
    }

    /**
     * 首次显示的下载状态：【已下载完成】，【已下载80%】，【下载错误】，【正在下载，更新进度】
     */
    private void firstShow(ViewHolder holder, Chapter chapter, int myPosition) {
        // With no record for the URL, the row shows an error and an unknown percent.
        DownloadFile file = DownloadTool.getDownLoadFile(chapter.downloadUrl);
        if (file != null) {
            boolean isDownloading = DownloadTool.isDownloadingNow(chapter.downloadUrl);
            boolean isFinish = DownloadTool.isFinished(chapter.downloadUrl);
            long totalSize = file.getTotalSize();
            File localFile = new File(file.getAbsolutePath());
            int percent = 0;
            // Percent is the local file length over the recorded total, e.g. 3,000,000 of
            // 10,000,000 bytes gives 30; a missing file or a total of zero leaves it at 0.
            if (localFile.exists() && totalSize > 0) {
                percent = (int) ((1.0 * localFile.length() / totalSize) * 100);
            }
            // Downloading is checked before finished, so a running download shows live progress; a
            // record that is neither shows the partial percent reached.
            if (isDownloading) {
                holder.mTvStatus.setText("正在下载");
                holder.mTvProgress.setText(percent + "%");
                holder.mProgressBar.setProgress(percent);
                upDataProgress(chapter, holder, myPosition);
            } else if (isFinish) {
                holder.mTvStatus.setText("已下载完成");
                holder.mTvProgress.setText("100%");
                holder.mProgressBar.setProgress(100);
            } else {
                holder.mTvStatus.setText("已下载");
                holder.mTvProgress.setText(percent + "%");
                holder.mProgressBar.setProgress(percent);
            }
        } else {
            holder.mTvStatus.setText("下载错误");
            holder.mTvProgress.setText("未知");
        }
    }

    /**
     * 正在下载时实时更新进度条
     */
    private void upDataProgress(final Chapter chapter, final ViewHolder holder, final int position) {
        DownloadTool.updateDownloadProgress(chapter.downloadUrl, new DownloadDelivery() {
            @Override
            public void onDownloadUpdate(String url, int progress) {
                // Only a row still tagged with this URL is redrawn, yet the listener hears every
                // percent, together with the position captured at bind time.
                if (url.equals(holder.itemView.getTag())) {
                    holder.mTvProgress.setText(progress + "%");
                    holder.mProgressBar.setProgress(progress);
                }
                mLocaChapterListenner.getProgress(progress, position);
            }

            @Override
            public void onDownloadFinish() {
                // Compares against the chapter's own URL because this callback receives none.
                if (chapter.downloadUrl.equals(holder.itemView.getTag())) {
                    holder.mTvStatus.setText("已下载完成");
                    holder.mTvProgress.setText("100%");
                    holder.mProgressBar.setProgress(100);
                }
            }
        });
    }
}
