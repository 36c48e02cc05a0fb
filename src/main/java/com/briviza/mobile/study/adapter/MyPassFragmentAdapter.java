/*
 * Feeds an Android ExpandableListView from two lists: chapters, each holding a nested list of
 * sub-chapters shown as child rows, and a flat list of exams. addList replaces both lists. Group
 * and child rows show a chapter's time-formatted passmark and title beside exam text that
 * getExamTxt picks by counting rows across earlier groups. The group count is the larger of the
 * two list sizes, so groups past the last chapter show an empty chapter text and have no children.
 * Row views are reused through holder objects kept in each view's tag.
 */
package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.Exam;
import com.briviza.mobile.study.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPassFragmentAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "MyPassFragmentAdapter";
    private List<Chapter> mChapterList = new ArrayList<>();
    private List<Exam> mExamList = new ArrayList<>();
    private LayoutInflater mInflater;
    private int currentPosition = 0;
    /**
     * Exam count taken at the last addList; getChildView compares it with the child position to
     * decide whether exam text is shown at all.
     */
    private int size;

    /**
     * Copies both lists, so later changes to the caller's lists do not reach the adapter; a null
     * argument makes addAll throw. The list only redraws the new data when notifyDataSetChanged is
     * called afterwards.
     */
    public void addList(List<Chapter> chapterList, List<Exam> examList) {
        mChapterList.clear();
        mChapterList.addAll(chapterList);
        mExamList.clear();
        mExamList.addAll(examList);
        size = mExamList.size();
        Log.d(TAG, "examList.size=" + examList.size() + ",mChapterList.size=" + mChapterList
                .size());
    }

    public MyPassFragmentAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Log.d(TAG, "getChildView:groupPosition=" + groupPosition + "," +
                "childPosition=" + childPosition);
        // Unlike getGroup, this indexes the chapter list directly, so groupPosition must be below
        // the chapter count.
        return mChapterList.get(groupPosition).chapter.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Children of different groups get the same id for the same position; this fits
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        Log.d(TAG, "getChildView:groupPosition=" + groupPosition + "," +
                "childPosition=" + childPosition + ",isLastChild=" + isLastChild);
        ViewHolderChild holder = null;
        // A fresh view is inflated only when the list has none to recycle; otherwise the holder
        // saved in its tag avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pass_charper, null);
            holder = new ViewHolderChild();
            holder.mTvCharper = (TextView) convertView.findViewById(R.id.pass_charper);
            holder.mTvExam = (TextView) convertView.findViewById(R.id.pass_exam);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        Chapter pass = mChapterList.get(groupPosition).chapter.get(childPosition);
        holder.mTvCharper.setText((TimeUtils.setTimeChange(pass.passmark) + " " + pass
                .title));

        // When the exam count does not exceed the child position, the text is cleared so a
        // recycled view does not keep a previous row's exam.
        if (size > childPosition) {
            holder.mTvExam.setText((getExamTxt(groupPosition, childPosition)));
        } else {
            holder.mTvExam.setText("");
        }

        return convertView;
    }

    /**
     * Turns a row into an index of the flattened list, where every earlier group counts as its
     * child count plus one for its own row, then adds childPosition + 1 inside the target group.
     * With groups of 2 and 3 children, group 1's header (childPosition -1) gives 2 + 1 + 0 = 3 and
     * its child 1 gives 3 + 2 = 5, matching rows g0, c0, c1, g1, c0, c1.
     */
    private String getExamTxt(int groupPosition, int childPosition) {
// 定位到获取哪些exam信息（index计数）
        int ipos = 0;

        for (int i = 0; i < mChapterList.size(); i++) {
            if (i <= groupPosition) {
                List<Chapter> cp = mChapterList.get(i).chapter;
                if (cp != null) {
                    if (i == groupPosition) {
                        ipos += childPosition + 1;
                        break;
                    } else {
                        ipos += cp.size();
                    }
                }
            } else {
                break;
            }
            // Reached only for groups before the target, or when a group's child list is null;
            // this extra step counts the group's own row.
            ipos++;
        }
        String txt = "";
        // An index beyond the exam list, or a null exam, yields empty text rather than an
        // exception.
        if (ipos < mExamList.size()) {
            Exam exam = mExamList.get(ipos);
            if (exam != null) {
                txt = (exam.passmark + " " + exam.name);
            }
        }
        return txt;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups that exist only because the exam list is longer have no chapter and so report
        // zero children.
        Chapter chapter = getGroup(groupPosition);

        return chapter != null ? chapter.chapter.size() : 0;
    }

    @Override
    public Chapter getGroup(int groupPosition) {
        // Returns null instead of throwing for positions past the chapter list, because
        // getGroupCount can exceed it.
        if (groupPosition < mChapterList.size()) {
            return mChapterList.get(groupPosition);
        }

        return null;
    }

    @Override
    public int getGroupCount() {
        // Takes the larger size, so exams beyond the chapter count still get group rows.
        return mChapterList.size() < mExamList.size() ? mExamList.size() : mChapterList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup
            parentView) {
        Log.d(TAG, "getGroupView:groupPosition=" + groupPosition + ",isExpanded=" +
                isExpanded + ",chapterSize=" + mChapterList.size() + ",examSize=" +
                mExamList.size());
        ViewHolderParent holder = null;
        if (convertView == null) {
            holder = new ViewHolderParent();
            convertView = mInflater.inflate(R.layout.item_expass, null);
            holder.mTvBigExma = (TextView) convertView.findViewById(R.id.pass_bigexam);
            holder.mTvBigCharper = (TextView) convertView.findViewById(R.id.pass_bigchapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderParent) convertView.getTag();
        }
        // A null group here means the row exists only for an exam, so the chapter text is blanked.
        Chapter pass = getGroup(groupPosition);
        if (pass != null) {
            holder.mTvBigCharper.setText((TimeUtils.setTimeChange(pass.passmark) + " " + pass
                    .title));
        } else {
            holder.mTvBigCharper.setText("");
        }

        // A child position of -1 makes getExamTxt add nothing for the target group, selecting the
        // exam for the group's own row.
        holder.mTvBigExma.setText((getExamTxt(groupPosition, -1)));
        return convertView;
    }


    /**
     * Holds the two text views of a group row so getGroupView can refill them without looking them
     * up again.
     */
    public static class ViewHolderParent {
        public TextView mTvBigCharper;
        public TextView mTvBigExma;
    }

    /**
     * Holds the two text views of a child row for reuse across recycled views.
     */
    public static class ViewHolderChild {
        public TextView mTvCharper;
        public TextView mTvExam;
    }
}
