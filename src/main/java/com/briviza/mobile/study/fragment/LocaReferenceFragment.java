/*
 * Shows the locally stored references for one course and lets the user manage each reference's
 * download from a popup. A background query fills the list that the adapter was given in onCreate,
 * so the list is refilled in place. Tapping a row reaches getLoadRerence, which records the chosen
 * reference and row position, works out the progress from the file size on disk, and shows the
 * popup in a state that matches the download. The popup's delete, resume, pause and open callbacks
 * all act on that recorded reference, so a row must be tapped before any of them runs.
 */
package com.briviza.mobile.study.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.briviza.mobile.study.adapter.MyLocaRerenceListAdapter;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.Reference;
import com.briviza.mobile.study.callback.LocaReferentListenner;
import com.briviza.mobile.study.callback.PopuCallback;
import com.briviza.mobile.study.download.DownloadDelivery;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.download.DownloadType;
import com.briviza.mobile.study.util.JumpUtils;
import com.briviza.mobile.study.view.SetPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：参考资料界面
 */
public class LocaReferenceFragment extends BaseFragment implements
        LocaReferentListenner {

    /**
     * Read from the arguments in onCreate and used as the filter for the list query.
     */
    private String mCourseId;

    RecyclerView mRecyclerView;
    /**
     * Anchor view that the popup window is shown against.
     */
    View past;

    private MyLocaRerenceListAdapter adapter;

    /**
     * Single list instance shared with the adapter; later loads and deletes change it in place
     * instead of replacing it.
     */
    private List<Reference> mReferenceList = new ArrayList<>();
    /**
     * Reference picked by the last row tap; the popup callbacks, OpenReference and the progress
     * listener all read it.
     */
    private Reference mReference;
    private SetPopWindow popWindow;

    /**
     * Stores the course id in the arguments bundle, which Android restores when it recreates the
     * fragment.
     */
    public static LocaReferenceFragment getInstance(String courseId) {
        LocaReferenceFragment fragment = new LocaReferenceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to have been built through getInstance, so that the bundle carries
        // courseId.
        mCourseId = getArguments().getString("courseId");
        adapter = new MyLocaRerenceListAdapter(mActivity);
        adapter.setDataList(mReferenceList);
        adapter.setListenner(this);

        // One popup per fragment; its actions reach back here through PopReferenceCall.
        popWindow = new SetPopWindow(mActivity);
        popWindow.setPopSetCallback(new PopReferenceCall());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the chapter layout, which provides the ids that the ViewBinder looks up.
        View view = inflater.inflate(R.layout.fragment_chapter, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //给recyclerview设置适配器
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The query starts only after the adapter is attached, so the list can render as soon as
        // results arrive on the main thread.
        new ReferenceBeanWhithIfTask().execute(mCourseId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Loads every Reference row whose courseId equals params[0] off the main thread.
     */
    private class ReferenceBeanWhithIfTask extends
            AsyncTask<String, Void, List<Reference>> {

        @Override
        protected List<Reference> doInBackground(String... params) {
            return new Select().from(Reference.class)
                    .where("courseId=?", params[0]).execute();
        }

        @Override
        protected void onPostExecute(List<Reference> list) {
            // Clears and refills the shared list rather than assigning a new one, so the adapter's
            // reference to it stays valid.
            mReferenceList.clear();
            mReferenceList.addAll(list);
            adapter.setDataList(mReferenceList);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Expects params[0] to be the referenceId to delete and params[1] to be its courseId.
     */
    public class DelReferenceTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            new Delete().from(Reference.class)
                    .where("referenceId=?", params[0]).execute();
            // Counts what the course still holds after the delete, for example 0 chapters and 0
            // references once its last reference is removed.
            int chapt = new Select().from(Chapter.class)
                    .where("courseId=?", params[1]).count();
            int ref = new Select().from(Reference.class)
                    .where("courseId=?", params[1]).count();
            // 课程下已无章节和资料时，删除课程记录
            if (chapt + ref <= 0) {
                // Runs only when chapt + ref is 0, as in the example above, and removes the
                // course's detail record.
                new Delete().from(ClassDetailBean.class)
                        .where("courseId=?", params[1]).execute();
            }
            return null;
        }
    }

    /**
     * Finds the downloaded file for a reference url and opens it with a viewer chosen by the
     * reference type.
     */
    public class OpenReference extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Expects a DownloadFile row to exist for the url, since its path is read straight
            // away.
            DownloadFile file = new Select().from(DownloadFile.class).where("url=?", params[0]).executeSingle();
            return file.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                // Type "2" goes to the PDF viewer; every other type goes to the generic viewer,
                // along with the type.
                if (mReference.type.equals("2")) {
                    JumpUtils.startPdfAction(mActivity, s, "1");
                }else {
                    JumpUtils.startLoadReferenceAction(mActivity, mReference.type, s);
                }
            }
        }
    }


    /**
     * List position of the row whose popup is open; it filters progress callbacks and locates the
     * row view.
     */
    private int mCallBackPosition;


    @Override
    public void getLoadRerence(Reference reference, int position) {
        mReference = reference;
        mCallBackPosition = position;

        boolean isDownloading = DownloadTool.isDownloadingNow(reference.url);
        boolean isFinish = DownloadTool.isFinished(reference.url);

        DownloadFile file = DownloadTool.getDownLoadFile(reference.url);
        long total = file.getTotalSize();
        File localFile = new File(file.getAbsolutePath());
        int progress = 0;
        if (localFile.exists()) {
            long use = localFile.length();
            progress = (int) ((1.0 * use / total) * 100);
        }

        // A running download wins over a finished one; a reference that is neither running nor
        // finished is shown as stopped.
        if (isDownloading) {
            popWindow.showPopupStaus("downloadingNow", past);
        } else if (isFinish) {
            popWindow.showPopupStaus("finished", past);
        } else {
            popWindow.showPopupStaus("stopped", past);
        }
        popWindow.getmTitle().setText(mReference.title + "【" + progress + "%】");

    }

    @Override
    public void getLoadRefereceProgress(int progress, int position) {

        if (popWindow != null) {
            if (popWindow.isShowing()) {
                if (position == mCallBackPosition) {
                    popWindow.getmTitle().setText(
                            mReference.title + "【" + progress + "%】");
                }
            }
        }
    }

    /**
     * Finds the on-screen row for mCallBackPosition and registers a listener that pushes download
     * progress into that row's views and into the popup title.
     */
    private void unDateProgress() {
        final View rowView = this.mRecyclerView.getLayoutManager().findViewByPosition(this.mCallBackPosition);
        if (rowView == null) {
            return;// 该行不在屏幕上，滚动回来时列表会重新注册进度
        }
        // Keeps the url from registration time, because the row view may later be rebound to
        // another reference whose url is stored as its tag.
        final String downloadUrl = mReference.url;
        final TextView mTvStatus = (TextView) rowView.findViewById(R.id.learning_time);
        final TextView mTvProgress = (TextView) rowView.findViewById(R.id.reference_totalsize);
        final ProgressBar mPBar = (ProgressBar) rowView.findViewById(R.id.learningBar);

        DownloadTool.updateDownloadProgress(mReference.url, new DownloadDelivery() {

            @Override
            public void onDownloadFinish() {
                if (downloadUrl.equals(rowView.getTag())) {// 该行未复用给别的资料
                    mTvStatus.setText("已下载完成");
                    mTvProgress.setText("100%");
                }
            }

            @Override
            public void onDownloadUpdate(String url, int progress) {
                // Row views change only while the row's tag still matches the reporting url.
                if (url.equals(rowView.getTag())) {
                    mTvProgress.setText(progress + "%");
                    mPBar.setProgress(progress);
                }

                // The popup follows whichever reference is selected when the callback arrives, not
                // the one selected at registration.
                if (mReference.url.equals(url)) {
                    if (popWindow != null) {
                        if (popWindow.isShowing()) {
                            popWindow.getmTitle().setText(
                                    mReference.title + "【" + progress + "%】");
                        }
                    }
                }
            }

        });
    }

    //=============================下载操作回调删除，继续，暂停，打开===========================
    private class PopReferenceCall implements PopuCallback {

        @Override
        public void onSetDelete() {
            // Cancels the download task and removes the reference from the visible list straight
            // away; the database rows are deleted afterwards in the background.
            popWindow.dismiss();
            DownloadTool.deleteDownloadTask(mReference.url);
            mReferenceList.remove(mReference);
            adapter.setDataList(mReferenceList);
            adapter.notifyDataSetChanged();
            // Argument order matches DelReferenceTask: referenceId first, then courseId.
            new DelReferenceTask().execute(mReference.referenceId, mReference.courseId);
        }

        @Override
        public void onSetMoveOn() {
            popWindow.dismiss();
            // Restarts the download first, then attaches the progress listener so the row and
            // popup follow it.
            DownloadTool.startDownload(mReference.url, mReference.title, DownloadType.Rference, mReference.type);
            unDateProgress();
        }

        @Override
        public void onSetPause() {
            popWindow.dismiss();
            if (mReference != null) {
                DownloadTool.stopDownload(mReference.url);
            }
        }

        @Override
        public void onSetOpen() {
            // When no reference has been selected the popup stays open and nothing is launched.
            if (mReference != null) {
                popWindow.dismiss();
                new OpenReference().execute(mReference.url);
            }
        }
    }


}
