/*
 * Shows a course's chapters in an expandable list and tracks which chapters have been downloaded
 * and how long each has been played. On creation it builds the adapter from the ClassDetailBean
 * argument and registers with the UpdateObserable singleton. Once the activity exists, a
 * background query of saved Chapter rows fills the downloaded-id list. When the adapter reports a
 * chapter to fetch, gotoLoadChapter starts the download, marks the chapter, persists the course
 * and chapter, and requests the online record. Player callbacks arrive through updateProgress,
 * which turns position deltas into learned time.
 */
package com.briviza.mobile.study.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.CharpterListAdapter;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.callback.CharpterLoadListenner;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.download.DownloadType;
import com.briviza.mobile.study.player.UpdateObserable;

import java.util.ArrayList;
import java.util.List;

import me.pelsatix.android.util.SettingUtils;

public class ChapterFragment extends BaseFragment implements CharpterLoadListenner, UpdateObserable.UpdateCallBack{

    ExpandableListView mEpListview;
    private CharpterListAdapter mCharpterListAdapter;
    /**
     * Chapter ids shown as downloaded; shared with the adapter through addHaveDownId and filled
     * both from the database and from gotoLoadChapter.
     */
    private ArrayList<String> haveLoadChapterId = new ArrayList<>();

    public static ChapterFragment getInstance(ClassDetailBean classDetailBean){
        ChapterFragment chapterFragment = new ChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ClassDetailBean",classDetailBean);
        chapterFragment.setArguments(bundle);
        return chapterFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with removeObserver in onDestroy, so progress callbacks
        // reach this fragment for its whole lifetime, not only while its view exists.
        UpdateObserable.getInstance().addObserver(this);
        ClassDetailBean detailBean = getArguments().getParcelable("ClassDetailBean");

        // Defaults to an empty string when no user id is stored; it is sent with the online-record
        // request in gotoLoadChapter.
        userId = SettingUtils.get(mActivity,"UserId","");
        mCharpterListAdapter = new CharpterListAdapter(detailBean,mActivity,detailBean.downloadAllow);
        //设置已下载的mp3 ID
        mCharpterListAdapter.addHaveDownId(haveLoadChapterId);
        mCharpterListAdapter.setListenner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_big_chapter,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    private String userId;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mEpListview.setAdapter(mCharpterListAdapter);
        mEpListview.setGroupIndicator(null);
    }

    private HaveLoadChapterTask mLoadChapterTask;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //检查数据库是否有数据
        mLoadChapterTask = new HaveLoadChapterTask();
        mLoadChapterTask.execute();

    }

    public class HaveLoadChapterTask extends AsyncTask<Void,Void,List<String>>{

        @Override
        protected List<String> doInBackground(Void... voids) {
            ArrayList<String> haveDownId = new ArrayList<String>();
            List<Chapter> chapters = new Select().from(Chapter.class).execute();
            if(chapters.size() > 0){
                //数据库里已经有数据
                //加入到已经下载者的ID
                for(int i =0;i < chapters.size();i++){
                    haveDownId.add(chapters.get(i).chapterId);
                }
            }
            return haveDownId;
        }

        @Override
        protected void onPostExecute(List<String> haveDownId) {
            // An empty result leaves the current list untouched; otherwise the database contents
            // replace it entirely.
            if(haveDownId.size() > 0){
                haveLoadChapterId.clear();
                haveLoadChapterId.addAll(haveDownId);
                //通知更新数据显示
                mCharpterListAdapter.addHaveDownId(haveLoadChapterId);
                mCharpterListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void gotoLoadChapter(Chapter chapterChild,Chapter chapterFather, ClassDetailBean currentClass,int position) {

        //开始下载
        DownloadTool.startDownload(chapterChild.downloadUrl, chapterChild.title, DownloadType.Chapter, "1");
        //将已经下载的ID添加进去
        haveLoadChapterId.add(chapterChild.chapterId);
        mCharpterListAdapter.addHaveDownId(haveLoadChapterId);
        mCharpterListAdapter.notifyDataSetChanged();

        //到数据库查询当前课程是否已经保存，未保存则保存
        new ClassTask(chapterFather,position,currentClass).execute(currentClass.courseId);

        //获取在线学习记录
        executeTask(mService.obtainOnlineRecord(userId,chapterChild.chapterId,currentClass.courseId),"OBTAIN_ONLINE_RECORD_TASK");
    }


    /**
     * Position -1 means the father chapter itself is the item to save; any other value picks that
     * entry of its chapter list.
     */
    private class ClassTask extends AsyncTask<String,Void,List<ClassDetailBean>>{
        private Chapter chapterFather;
        private Chapter chapterChild;
        private int mPosition;
        private ClassDetailBean mClassBean;

        public ClassTask(Chapter chapterFather, int mPosition, ClassDetailBean mClassBean) {
            this.chapterFather = chapterFather;
            this.mPosition = mPosition;
            this.mClassBean = mClassBean;
            chapterChild = chapterFather;
            if(mPosition != -1){
                chapterChild = chapterFather.chapter.get(mPosition);
            }
        }

        @Override
        protected List<ClassDetailBean> doInBackground(String... params) {
            return new Select().from(ClassDetailBean.class).where("courseId=?", params[0]).execute();
        }

        @Override
        protected void onPostExecute(List<ClassDetailBean> classDetailBeanList) {
            // Runs on the main thread: the course row is written only when no row with this
            // courseId exists, so repeated downloads from one course save it once.
            if(classDetailBeanList == null || classDetailBeanList.size() == 0){
                mClassBean.save();
            }

            //保存子节点数据
            if(mPosition != -1){
                chapterChild.setSubId(chapterFather.chapterId);
                chapterChild.setSubTitle(chapterFather.title);
                // For a father with three sub-chapters this stores "共有3个子章节".
                chapterChild.setChapterSize("共有"+chapterFather.chapter.size()+"个子章节");
            }

            chapterChild.setCourseId(mClassBean.courseId);
            chapterChild.save();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        UpdateObserable.getInstance().removeObserver(this);
        super.onDestroy();
    }

    private ArrayMap<String ,Integer> mLastProgress = new ArrayMap<>();
    @Override
    public void updateProgress(Object obj, String updateFileName, int cussentPositon) {
        Chapter chapterChild = (Chapter) obj;
        if(chapterChild == null)
            return;
        // Player position is in milliseconds and the bookmark in whole seconds, e.g. 65432 becomes
        // "65".
        chapterChild.bookmark = String.valueOf(cussentPositon/1000);
        // The first report for a file only records a baseline; learned time accrues from later
        // reports.
        if(mLastProgress.containsKey(updateFileName)){
            int offset = cussentPositon - mLastProgress.get(updateFileName);
            //更新时间
            if(offset > 0){
                updateLearnedTimeTask(chapterChild, offset);
                mLastProgress.put(updateFileName,cussentPositon);
            }
            mCharpterListAdapter.updateProgressTask(updateFileName,cussentPositon);
        }else{
            mLastProgress.put(updateFileName,cussentPositon);
        }
    }


    /**
     * Adds the offset in milliseconds to the chapter's total. On first use the total is seeded
     * from learnedTime times 1000, so learnedTime must parse as an integer; e.g. "120" plus an
     * offset of 2500 gives 122500. The chapter is not saved here.
     */
    private void updateLearnedTimeTask(Chapter chapter, int totalOffset){
        int duration;
        if(chapter.getTotalLearnTime() == 0){
            duration = Integer.parseInt(chapter.learnedTime) * 1000;
            chapter.setTotalLearnTime(duration);
        }else {
            duration = chapter.getTotalLearnTime();
        }

        chapter.setTotalLearnTime(duration + totalOffset);
    }
}
