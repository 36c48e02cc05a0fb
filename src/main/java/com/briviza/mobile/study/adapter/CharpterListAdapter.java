package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.callback.CharpterLoadListenner;
import com.briviza.mobile.study.util.KbUtil;
import com.briviza.mobile.study.util.TimeUtils;
import com.briviza.mobile.study.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import me.pelsatix.android.log.DebugLog;

public class CharpterListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater             mInflater;
    private List<Chapter> mChapterList;
    private CharpterPlayListenner      mCharpterPlayListenner;
    private CharpterLoadListenner      mCharpterLoadListenner;
    private ClassDetailBean
                                   mClassBean;
    private int                        BIG_CHARPTER  = 1;
    private int                        SMALL_CHARTER = 0;

    private String       isAllowLoading;
    private List<String> loadCharpterId = new ArrayList<>();

    public void addHaveDownId(List<String> downlist) {
        loadCharpterId.clear();
        loadCharpterId.addAll(downlist);
    }

    public void setListenner(CharpterLoadListenner charpterLoadListenner) {
        this.mCharpterLoadListenner = charpterLoadListenner;
    }

    public CharpterListAdapter(ClassDetailBean classBean, Context context, String isAllowLoading) {
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCharpterPlayListenner = (CharpterPlayListenner) context;
        this.isAllowLoading = isAllowLoading;
        mClassBean = classBean;
        mChapterList = classBean.chapter;
    }

    private ArrayMap<String,Integer> mUpdateList=new ArrayMap<>();
    public void updateProgressTask(String url,int progress) {
        mUpdateList.put(url,progress);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupType(int groupPosition) {
        if (mChapterList.get(groupPosition).chapter.size() != 0) {
            return BIG_CHARPTER;
        } else {
            return SMALL_CHARTER;
        }
    }

    @Override
    public int getGroupCount() {
        return mChapterList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChapterList.get(groupPosition).chapter.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChapterList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChapterList.get(groupPosition).chapter.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int type = getGroupType(groupPosition);
        final Chapter title = mChapterList.get(groupPosition);
        if (convertView == null) {
            if (type == SMALL_CHARTER) {
                ViewHolderChild holder1 = new ViewHolderChild();
                convertView = mInflater.inflate(R.layout.item_chapter, null);
                ViewHolderChild viewHolder = getChildHolder(holder1, convertView);
                convertView.setTag(viewHolder);
                final ViewHolderChild finalHolder1 = viewHolder;
                initSmallChapter(finalHolder1, title, -1);
            } else {
                final ViewHolderParent holder = new ViewHolderParent();
                convertView = mInflater.inflate(R.layout.layout_elist_parent, null);
                holder.mTvTitle = (TextView) convertView.findViewById(R.id.parent_title);
                holder.mTvTitleSize = (TextView) convertView.findViewById(R.id.parent_totalsize);
                convertView.setTag(holder);
                holder.mTvTitle.setText(title.title);
                holder.mTvTitleSize.setText(title.chapter.size() + "个子章节");
            }
        } else {
            if (type == SMALL_CHARTER) {
                if (convertView.getTag() instanceof ViewHolderChild) {
                    final ViewHolderChild viewHolder = (ViewHolderChild) convertView.getTag();
                    final ViewHolderChild finalHolder1 = viewHolder;
                    initSmallChapter(finalHolder1, title, -1);
                } else {
                    ViewHolderChild holder1 = new ViewHolderChild();
                    convertView = mInflater.inflate(R.layout.item_chapter, null);
                    ViewHolderChild viewHolder = getChildHolder(holder1, convertView);
                    convertView.setTag(viewHolder);
                    final ViewHolderChild finalHolder1 = viewHolder;
                    initSmallChapter(finalHolder1, title, -1);
                }
            } else {
                if (convertView.getTag() instanceof ViewHolderParent) {
                    final ViewHolderParent holder2 = (ViewHolderParent) convertView.getTag();
                    holder2.mTvTitle.setText(title.title);
                    holder2.mTvTitleSize.setText(title.chapter.size() + "个子章节");
                } else {
                    final ViewHolderParent holder2 = new ViewHolderParent();
                    convertView = mInflater.inflate(R.layout.layout_elist_parent, null);
                    holder2.mTvTitle = (TextView) convertView.findViewById(R.id.parent_title);
                    holder2.mTvTitleSize = (TextView) convertView.findViewById(R.id.parent_totalsize);
                    convertView.setTag(holder2);
                    holder2.mTvTitle.setText(title.title);
                    holder2.mTvTitleSize.setText(title.chapter.size() + "个子章节");
                }
            }
        }
        return convertView;
    }


    private ViewHolderChild getChildHolder(ViewHolderChild holder1, View convertView) {
        ViewHolderChild viewHolder;
        viewHolder = holder1;
        viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.charper_layout);
        viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.charper_title);
        viewHolder.mBtnDown = (ImageButton) convertView
                .findViewById(R.id.charper_download);
        viewHolder.mTvTotalSize = (TextView) convertView
                .findViewById(R.id.totalSize);
        viewHolder.mTvLearnTime = (TextView) convertView.findViewById(R.id.learning_time);
        viewHolder.mTvLearnTotalTime = (TextView) convertView.findViewById(R.id.learning_total_time);
        viewHolder.mPBar = (ProgressBar) convertView.findViewById(R.id.learningBar);
        return viewHolder;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        Chapter chapterChild = mChapterList.get(groupPosition);
        ViewHolderChild viewHolder=null;
        if (convertView == null) {
            viewHolder = new ViewHolderChild();
            convertView = mInflater.inflate(R.layout.item_chapter, null);
            viewHolder = getChildHolder(viewHolder, convertView);
            convertView.setTag(viewHolder);
        }else{
            if (convertView.getTag() instanceof ViewHolderChild) {
                viewHolder = (ViewHolderChild) convertView.getTag();
            } else {
                viewHolder = new ViewHolderChild();
                convertView = mInflater.inflate(R.layout.item_chapter, null);
                viewHolder = getChildHolder(viewHolder, convertView);
                convertView.setTag(viewHolder);
            }
        }
        initSmallChapter(viewHolder, chapterChild, childPosition);
        return convertView;
    }

    // position < 0 binds the group chapter itself, otherwise its sub chapter at that position
    private void initSmallChapter(final ViewHolderChild finalHolder, final Chapter chapterChild, final int position) {
        final Chapter finalChapterChild = (position >= 0 && position < chapterChild.chapter.size()) ? chapterChild.chapter.get(position) : chapterChild;
        boolean isEquals=loadCharpterId.contains(finalChapterChild.chapterId);
        finalHolder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.d("点击开始播放视频：" + finalChapterChild);
                mCharpterPlayListenner.setPlayUrlListenner(finalChapterChild.playUrl, finalChapterChild);
            }
        });
        //加载图标

        if (isAllowLoading.equals("1")) {
            if (!isEquals) {
                finalHolder.mBtnDown.setVisibility(View.VISIBLE);
                finalHolder.mBtnDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalHolder.mBtnDown.setVisibility(View.GONE);
                        mCharpterLoadListenner.gotoLoadChapter(finalChapterChild, chapterChild, mClassBean,position);
                    }
                });
            } else {
                finalHolder.mBtnDown.setVisibility(View.GONE);
            }
        }else finalHolder.mBtnDown.setVisibility(View.GONE);
        finalHolder.mTvTitle.setText(finalChapterChild.title);
        finalHolder.mTvTotalSize.setText(KbUtil.getSize(finalChapterChild.filesize));
        finalHolder.mTvLearnTotalTime.setText(TimeUtils.setTimeChange(finalChapterChild.chapterDuration));
        if (mUpdateList.containsKey(finalChapterChild.playUrl)) {
            updateLearnTimeProgressTask(finalChapterChild.getTotalLearnTime(),finalChapterChild.chapterDuration, finalHolder);
        } else {
            updateLearnTimeProgressTask(Integer.parseInt(finalChapterChild.learnedTime) * 1000, finalChapterChild.chapterDuration, finalHolder);
        }
    }


    private void updateLearnTimeProgressTask(int learnedTime,String totalTime,ViewHolderChild holder) {
        if (learnedTime >= 0) {
            float current = learnedTime / (Float.parseFloat(totalTime) * 1000) * 100;
            holder.mPBar.setProgress((int) current);
            holder.mTvLearnTime.setText(UIUtils.stringForTime(learnedTime));
        }
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public interface CharpterPlayListenner {
        void setPlayUrlListenner(String playUrl, Chapter chapterChild);
    }

    public static class ViewHolderParent {
        public TextView mTvTitle;
        public TextView mTvTitleSize;
    }


    public static class ViewHolderChild {
        public LinearLayout mLayout;
        public TextView     mTvTitle;
        public TextView     mTvTotalSize;
        public TextView      mTvLearnTotalTime;
        public TextView      mTvLearnTime;
        public ProgressBar  mPBar;
        public ImageButton  mBtnDown;
    }

}
