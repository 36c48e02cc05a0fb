/*
 * Shows the locally stored chapters of one course in a RecyclerView, loading them by courseId on a
 * background AsyncTask once the view exists. The adapter reports a picked chapter and its position
 * through getCharpter. That stores them in mChapter and mCallBackPosition and opens popWindow with
 * the download status and percent. The PopCharpterCall callbacks then act on that stored chapter:
 * delete after confirmation, resume and track the download, pause it, or pass it to the host
 * activity for playback. The host activity must implement LocaPlayUrlListenner, because onAttach
 * casts it and onCreate hands it to the adapter.
 */
package com.briviza.mobile.study.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyLocaCharpterListAdapter;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.Reference;
import com.briviza.mobile.study.callback.LocaChapterListenner;
import com.briviza.mobile.study.callback.LocaPlayUrlListenner;
import com.briviza.mobile.study.callback.PopuCallback;
import com.briviza.mobile.study.download.DownloadDelivery;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.download.DownloadType;
import com.briviza.mobile.study.view.SetPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表
 */
public class LocaChapterFragment extends BaseFragment implements LocaChapterListenner {

    RecyclerView mRecyclerView; //章节列表
    View past;
    /**
     * Adapter position of the chapter last passed to getCharpter. unDateProgress uses it to find
     * that row's view, and getProgress updates the popup only for this position.
     */
    private int mCallBackPosition;
    /**
     * Chapter last chosen through getCharpter. The popup actions and the delete path check it for
     * null before they use it.
     */
    private Chapter mChapter;
    /**
     * Backing list for the adapter. CharpterTask refills it in place, and deleteVideoDataTask
     * removes from it; after each change it is passed to the adapter again with setDataList.
     */
    private List<Chapter> mChapterList = new ArrayList<>();
    private MyLocaCharpterListAdapter mCharpterListAdapter;
    private SetPopWindow popWindow;
    private LocaPlayUrlListenner mLocaPlayUrlListenner;

    /**
     * Keeps courseId in the fragment arguments so the value survives re-creation of the fragment;
     * onViewCreated reads it back to query the chapters.
     */
    public static LocaChapterFragment getInstance(String courseId) {
        LocaChapterFragment fragment = new LocaChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // LocaPlayUrlListenner. This runs before onCreate, which gives the listener to the
        // adapter.
        mLocaPlayUrlListenner = (LocaPlayUrlListenner)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCharpterListAdapter = new MyLocaCharpterListAdapter(mActivity);
        mCharpterListAdapter.setListenner(this);
        mCharpterListAdapter.setPlayUrlListener(mLocaPlayUrlListenner);
        popWindow = new SetPopWindow(mActivity);
        // Popup buttons are routed to PopCharpterCall, which always works on whichever chapter
        // getCharpter stored last.
        popWindow.setPopSetCallback(new PopCharpterCall());
    }

    private class PopCharpterCall implements PopuCallback {
        @Override
        public void onSetDelete() {
            // The popup closes as soon as the dialog appears; the actual deletion waits for the
            // dialog's confirm button.
            showDeleteDialogTask();
            popWindow.dismiss();
        }

        @Override
        public void onSetMoveOn() {
            popWindow.dismiss();

            if(mChapter != null){
                // Starts or resumes the download of the selected chapter, then attaches progress
                // callbacks to its visible row.
                DownloadTool.startDownload(mChapter.downloadUrl,
                        mChapter.title, DownloadType.Chapter, "1");

                unDateProgress();
            }
        }

        @Override
        public void onSetPause() {
            popWindow.dismiss();
            if(mChapter != null){
                DownloadTool.stopDownload(mChapter.downloadUrl);
            }
        }

        @Override
        public void onSetOpen() {
            popWindow.dismiss();

            if(mChapter != null){

                // Playback is delegated to the host activity through the listener captured in
                // onAttach.
                mLocaPlayUrlListenner.getLocaChapterPlayUrl(mChapter);
            }
        }
    }

    // 展示删除弹框
    private void showDeleteDialogTask() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("提示");
        builder.setMessage("是否确认删除此视频?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVideoDataTask();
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

    /**
     * Removes the download task, drops the chapter from the list and refreshes the adapter on the
     * main thread. It then deletes the database rows in the background through DelCharpterTask,
     * passing chapterId then courseId to match params[0] and params[1].
     */
    private void deleteVideoDataTask() {
        if(mChapter!= null){
            DownloadTool.deleteDownloadTask(mChapter.downloadUrl);
            mChapterList.remove(mChapter);
            mCharpterListAdapter.setDataList(mChapterList);
            mCharpterListAdapter.notifyDataSetChanged();
            new DelCharpterTask().execute(mChapter.chapterId, mChapter.courseId);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_chapter, container, false);
        // Binds mRecyclerView and past through the generated view binder; onDestroyView unbinds
        // them.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mCharpterListAdapter);
        String courseId = getArguments().getString("courseId");

        new CharpterTask().execute(courseId);
    }


    /**
     * Hooks a DownloadDelivery to the selected chapter's download so that its list row, and the
     * popup if it is open, show live progress.
     */
    private void unDateProgress() {
        // Finds the row currently laid out at mCallBackPosition, which is the row getCharpter
        // recorded.
        final View childAt = mRecyclerView.getLayoutManager().findViewByPosition(mCallBackPosition);
        if (childAt == null) {
            return;// 该行不在屏幕上，滚动回来时列表会重新注册进度
        }
        // Captured once, so the finish callback compares against this chapter's URL even if
        // mChapter changes later.
        final String downloadUrl = mChapter.downloadUrl;
        final TextView mTvStatus = (TextView) childAt.findViewById(R.id.learning_time);
        final TextView mTvProgress = (TextView) childAt.findViewById(R.id.learning_total_time);
        final ProgressBar mPBar = (ProgressBar) childAt.findViewById(R.id.learningBar);

        DownloadTool.updateDownloadProgress(mChapter.downloadUrl, new DownloadDelivery(){

            @Override
            public void onDownloadFinish() {
                if (downloadUrl.equals(childAt.getTag())) {// 该行未复用给别的章节
                    mTvStatus.setText("已下载完成");
                    mTvProgress.setText("100%");
                }
            }

            @Override
            public void onDownloadUpdate(String url, int progress) {
                // Row views are reused while scrolling, so the row changes only while its tag
                // still equals the reporting URL. For example, progress 42 shows "42%" and sets
                // the bar to 42.
                if (url.equals(childAt.getTag())) {
                    mTvProgress.setText(progress+"%");
                    mPBar.setProgress(progress);
                }

                // The popup title checks mChapter as it is now, not the captured URL, so it
                // follows only while the popup belongs to the chapter being downloaded.
                if (mChapter.downloadUrl.equals(url)){

                    if(popWindow != null && popWindow.isShowing()){

                        popWindow.getmTitle().setText(mChapter.title + "【" + progress + "%】");
                    }
                }
            }
        }
        );

    }

    /**
     * Loads all chapters with the given courseId off the main thread. The list and adapter are
     * replaced only when at least one row comes back, so an empty result leaves the current list
     * on screen.
     */
    private class CharpterTask extends AsyncTask<String,Void,List<Chapter>> {

        @Override
        protected List<Chapter> doInBackground(String... params) {

            return new Select().from(Chapter.class)
                    .where("courseId=?", params[0]).execute();
        }

        @Override
        protected void onPostExecute(List<Chapter> chapters) {
            if(chapters.size()>0){
                mChapterList.clear();
                mChapterList.addAll(chapters);
                mCharpterListAdapter.setDataList(mChapterList);
                mCharpterListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deletes the chapter row by chapterId, then removes the course's ClassDetailBean rows once
     * the course has no Chapter and no Reference rows left.
     */
    public class DelCharpterTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            new Delete().from(Chapter.class)
                    .where("chapterId=?", params[0]).execute();
            // 课程里面所有的内容都删除 则本地课程也删除

            int size = new Select().from(Chapter.class).where("courseId=?", params[1]).count()
                    + new Select().from(Reference.class).where("courseId=?", params[1]).count();
            // Example: 0 chapters and 2 references left gives size 2, so the course is kept; 0 and
            // 0 gives 0, and the course row is deleted.
            if(size <=0){
                new Delete().from(ClassDetailBean.class).where("courseId=?", params[1]).execute();
            }
           return null;
        }
    }

    /**
     * The adapter calls this when a chapter is picked. It stores the chapter and its position for
     * the popup actions, then shows the popup anchored on past in one of three states, titled with
     * the downloaded percent.
     */
    @Override
    public void getCharpter(Chapter chapter, int position) {
        mChapter = chapter;
        mCallBackPosition = position;
        // 判断是否正在下载、是否下载完成
        boolean downloadingNow = DownloadTool.isDownloadingNow(chapter.downloadUrl);
        boolean finished = DownloadTool.isFinished(mChapter.downloadUrl);

        DownloadFile downLoadFile = DownloadTool.getDownLoadFile(mChapter.downloadUrl);
        long totalSize = downLoadFile.getTotalSize();

        File file = new File(downLoadFile.getAbsolutePath());

        int progress = 0;

        if(file.exists()){

            // The percent is bytes on disk over the expected total. For example, 2,500,000 of
            // 10,000,000 bytes gives 0.25*100 = 25. Without a file it stays 0.
            progress = (int)(file.length()*1.0/totalSize*100);
        }

        // Downloading takes priority over finished; any other state is shown as stopped.
        if (downloadingNow) {

            popWindow.showPopupStaus("downloadingNow", past);
        } else if (finished) {
            popWindow.showPopupStaus("finished", past);

        } else {
            popWindow.showPopupStaus("stopped", past);
        }

        popWindow.getmTitle().setText(mChapter.title + "【" + progress + "%】");
    }

    /**
     * Progress the adapter reports for a row. It reaches the popup title only when the popup is
     * open and the position matches the chapter chosen in getCharpter.
     */
    @Override
    public void getProgress(int progress,int position) {

        if(popWindow != null && popWindow.isShowing() && position == mCallBackPosition){

            popWindow.getmTitle().setText(mChapter.title + "【" + progress + "%】");
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields so the fragment does not hold them after its view is gone.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
