/*
 * Binds a course's chapter tree to an expandable list. A top-level chapter that has sub chapters
 * becomes a header row showing its title and how many sub chapters it has. A top-level chapter
 * without sub chapters is drawn as a playable row itself. All playable rows, whether groups or
 * children, go through initSmallChapter. That method wires the title to the play listener (the
 * hosting Context) and the download button to the load listener, and fills in size, duration and
 * learning progress. Two pieces of shared state steer that binding: the downloaded-id list set by
 * addHaveDownId, and the urls reported through updateProgressTask, which redraws every row and
 * switches those chapters to their total learned time.
 */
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
    /**
     * Group type codes returned by getGroupType: 1 for a chapter that has sub chapters, 0 for one
     * that has none.
     */
    private int                        BIG_CHARPTER  = 1;
    private int                        SMALL_CHARTER = 0;

    /**
     * Download switch: only the exact value "1" shows download buttons. It is dereferenced on
     * every playable bind, so it must not be null.
     */
    private String       isAllowLoading;
    /**
     * Ids of chapters already downloaded; a playable row whose chapterId is in this list hides its
     * download button.
     */
    private List<String> loadCharpterId = new ArrayList<>();

    /**
     * Replaces the downloaded ids wholesale rather than merging them. Nothing is redrawn here, so
     * rows pick up the change only when they are next bound.
     */
    public void addHaveDownId(List<String> downlist) {
        loadCharpterId.clear();
        loadCharpterId.addAll(downlist);
    }

    public void setListenner(CharpterLoadListenner charpterLoadListenner) {
        this.mCharpterLoadListenner = charpterLoadListenner;
    }

    /**
     * The context must implement CharpterPlayListenner or the cast throws ClassCastException. The
     * chapter list is the same reference as classBean.chapter, not a copy.
     */
    public CharpterListAdapter(ClassDetailBean classBean, Context context, String isAllowLoading) {
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCharpterPlayListenner = (CharpterPlayListenner) context;
        this.isAllowLoading = isAllowLoading;
        mClassBean = classBean;
        mChapterList = classBean.chapter;
    }

    /**
     * Urls reported through updateProgressTask. A playable row whose playUrl is a key reads its
     * learned time from chapter.getTotalLearnTime() instead of its learnedTime field.
     */
    private ArrayMap<String,Integer> mUpdateList=new ArrayMap<>();
    /**
     * Records the url and then redraws every visible row so the other learned-time source is
     * applied at once.
     */
    public void updateProgressTask(String url,int progress) {
        mUpdateList.put(url,progress);
        notifyDataSetChanged();
    }

    /**
     * Any non-empty sub chapter list makes the group a header row; an empty list makes it a
     * playable row.
     */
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


    /**
     * A recycled view may carry either holder type, so its tag is checked against the type this
     * group needs. On a mismatch a fresh layout is inflated instead of casting the tag. Playable
     * groups pass -1 so that initSmallChapter binds the group chapter itself.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int type = getGroupType(groupPosition);
        final Chapter chapter = mChapterList.get(groupPosition);
        if (convertView == null) {
            if (type == SMALL_CHARTER) {
                convertView = mInflater.inflate(R.layout.item_chapter, null);
                ViewHolderChild viewHolder = getChildHolder(new ViewHolderChild(), convertView);
                convertView.setTag(viewHolder);
                initSmallChapter(viewHolder, chapter, -1);
            } else {
                final ViewHolderParent holder = new ViewHolderParent();
                convertView = mInflater.inflate(R.layout.layout_elist_parent, null);
                holder.mTvTitle = (TextView) convertView.findViewById(R.id.parent_title);
                holder.mTvTitleSize = (TextView) convertView.findViewById(R.id.parent_totalsize);
                convertView.setTag(holder);
                holder.mTvTitle.setText(chapter.title);
                // Example: a chapter with three sub chapters shows "3" followed by the fixed
                // suffix.
                holder.mTvTitleSize.setText(chapter.chapter.size() + "个子章节");
            }
        } else {
            if (type == SMALL_CHARTER) {
                if (convertView.getTag() instanceof ViewHolderChild) {
                    initSmallChapter((ViewHolderChild) convertView.getTag(), chapter, -1);
                } else {
                    convertView = mInflater.inflate(R.layout.item_chapter, null);
                    ViewHolderChild viewHolder = getChildHolder(new ViewHolderChild(), convertView);
                    convertView.setTag(viewHolder);
                    initSmallChapter(viewHolder, chapter, -1);
                }
            } else {
                if (convertView.getTag() instanceof ViewHolderParent) {
                    final ViewHolderParent holder = (ViewHolderParent) convertView.getTag();
                    holder.mTvTitle.setText(chapter.title);
                    holder.mTvTitleSize.setText(chapter.chapter.size() + "个子章节");
                } else {
                    final ViewHolderParent holder = new ViewHolderParent();
                    convertView = mInflater.inflate(R.layout.layout_elist_parent, null);
                    holder.mTvTitle = (TextView) convertView.findViewById(R.id.parent_title);
                    holder.mTvTitleSize = (TextView) convertView.findViewById(R.id.parent_totalsize);
                    convertView.setTag(holder);
                    holder.mTvTitle.setText(chapter.title);
                    holder.mTvTitleSize.setText(chapter.chapter.size() + "个子章节");
                }
            }
        }
        return convertView;
    }


    /**
     * Looks up every playable-row view once and stores it in the holder, so later binds skip
     * findViewById.
     */
    private ViewHolderChild getChildHolder(ViewHolderChild viewHolder, View convertView) {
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


    /**
     * Child rows always use the playable layout. childPosition selects the sub chapter inside
     * initSmallChapter.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        Chapter groupChapter = mChapterList.get(groupPosition);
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
        initSmallChapter(viewHolder, groupChapter, childPosition);
        return convertView;
    }

    // position < 0 binds the group chapter itself, otherwise its sub chapter at that position
    private void initSmallChapter(final ViewHolderChild holder, final Chapter groupChapter, final int position) {
        // Any index outside the sub chapter list, including the -1 passed from getGroupView, falls
        // back to the group chapter.
        final Chapter chapter = (position >= 0 && position < groupChapter.chapter.size()) ? groupChapter.chapter.get(position) : groupChapter;
        boolean isDownloaded=loadCharpterId.contains(chapter.chapterId);
        // Listeners are reassigned on every bind, so a recycled row never plays the chapter it
        // showed before.
        holder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.d("点击开始播放视频：" + chapter);
                mCharpterPlayListenner.setPlayUrlListenner(chapter.playUrl, chapter);
            }
        });
        //加载图标

        if (isAllowLoading.equals("1")) {
            // With downloads allowed, only chapters not yet downloaded show the button. Every
            // other case hides it, which also resets recycled rows.
            if (!isDownloaded) {
                holder.mBtnDown.setVisibility(View.VISIBLE);
                holder.mBtnDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is hidden before the load listener runs. position is -1 when
                        // the row is a standalone group chapter.
                        holder.mBtnDown.setVisibility(View.GONE);
                        mCharpterLoadListenner.gotoLoadChapter(chapter, groupChapter, mClassBean,position);
                    }
                });
            } else {
                holder.mBtnDown.setVisibility(View.GONE);
            }
        }else holder.mBtnDown.setVisibility(View.GONE);
        holder.mTvTitle.setText(chapter.title);
        holder.mTvTotalSize.setText(KbUtil.getSize(chapter.filesize));
        holder.mTvLearnTotalTime.setText(TimeUtils.setTimeChange(chapter.chapterDuration));
        // Example for the else branch: learnedTime "30" and chapterDuration "120" give 30 * 1000 =
        // 30000, which updateLearnTimeProgressTask turns into 25 percent. learnedTime must be
        // integer text, or parseInt throws NumberFormatException.
        if (mUpdateList.containsKey(chapter.playUrl)) {
            updateLearnTimeProgressTask(chapter.getTotalLearnTime(),chapter.chapterDuration, holder);
        } else {
            updateLearnTimeProgressTask(Integer.parseInt(chapter.learnedTime) * 1000, chapter.chapterDuration, holder);
        }
    }


    /**
     * learnedTime and totalTime * 1000 share a unit, so their ratio times 100 is a percent,
     * truncated by the int cast. A negative learnedTime leaves both the bar and the text
     * untouched. With a totalTime of "0", float division yields infinity or NaN, which the cast
     * turns into Integer.MAX_VALUE or 0.
     */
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


    /**
     * Implemented by the Context given to the constructor. It receives the play url and the
     * chapter when a playable title is tapped.
     */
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
