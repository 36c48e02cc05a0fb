/*
 * Shows one question's options on the answer screen and keeps the ids of the chosen ones in
 * mCheckedList. Each tap goes through onOptionClick, which updates that list, reports each change
 * to the hosting context through MyChooseListener, and redraws all rows so the check boxes follow
 * the list. When the adapter is built, earlier choices for the question are copied in from the
 * per-question map held by YouBangContext. Single choice is the default; setIsMultiCheck(true)
 * must be called before any taps to allow several choices.
 */
package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.app.YouBangContext;
import com.briviza.mobile.study.bean.ItemOption;

import java.util.ArrayList;
import java.util.List;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

/**
 * 答题界面某一题的选项列表，判断题和单选题只能选一个，多选题可选多个
 */
public class MyItemOptionsAdapter extends BaseRecyclerAdapter<ItemOption, MyItemOptionsAdapter.ViewHolder> {

    private String mItemId;
    /**
     * When false, a tap on a new option replaces the previous choice.
     */
    private boolean isMultiCheck = false;
    private String[] mOptionIndex;
    private MyChooseListener mChooseListener;
    // 本题已选中的选项id
    private List<String> mCheckedList = new ArrayList<>();

    public MyItemOptionsAdapter(Context context, String itemId) {
        super(context);
        mItemId = itemId;
        mOptionIndex = context.getResources().getStringArray(R.array.option_index);
        // The context must implement MyChooseListener, or this cast throws ClassCastException.
        mChooseListener = (MyChooseListener) context;
        // 页面重建时恢复已做的选择
        List<String> chosen = YouBangContext.getInstance().getmItemOptionChoose().get(itemId);
        // With no entry for this item id, nothing has been chosen yet and the list stays empty.
        if (chosen != null) {
            mCheckedList.addAll(chosen);
        }
    }

    public void setIsMultiCheck(boolean isMultiCheck) {
        this.isMultiCheck = isMultiCheck;
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(View itemView, ViewHolder holder, int position, int viewType) {
        final ItemOption itemOption = getDataList().get(position);
        holder.mTvIndex.setText(mOptionIndex[position]);
        holder.mTvTitle.setText(itemOption.title);
        // Each row sets its checked state from the list, so a recycled row never keeps an old
        // tick.
        holder.mCheckBox.setChecked(mCheckedList.contains(itemOption.optionId));
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClick(itemOption);
            }
        });
    }

    private void onOptionClick(ItemOption itemOption) {
        String optionId = itemOption.optionId;
        // A second tap on a chosen option unchecks it, in both modes.
        if (mCheckedList.contains(optionId)) {
            mCheckedList.remove(optionId);
            mChooseListener.setUnChecked(mItemId, optionId);
        } else {
            // Example in single mode with A checked: tapping B reports A unchecked, clears the
            // list, adds B and reports B chosen. Tapping B again only removes it and reports it
            // unchecked.
            if (!isMultiCheck) {
                // 判断题和单选题：取消之前的选择
                for (String checkedId : mCheckedList) {
                    mChooseListener.setUnChecked(mItemId, checkedId);
                }
                mCheckedList.clear();
            }
            mCheckedList.add(optionId);
            mChooseListener.setMyChoose(mItemId, optionId);
            // Any option whose optionCode is not exactly "t" is also reported through
            // setErrowChoose. Unchecking it later reports only setUnChecked.
            if (!"t".equals(itemOption.optionCode)) {
                mChooseListener.setErrowChoose(mItemId, optionId);
            }
        }
        // The whole list is redrawn because a single-choice tap can change the tick on another
        // row.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLayout;
        public CheckBox mCheckBox;
        public TextView mTvIndex;
        public TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = (LinearLayout) itemView.findViewById(R.id.option_layout);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.option_check);
            mTvIndex = (TextView) itemView.findViewById(R.id.option_letter);
            mTvTitle = (TextView) itemView.findViewById(R.id.option_title);
        }
    }

    /**
     * 选项选择回调：examItem 为题目id，examOption 为选项id
     */
    public interface MyChooseListener {
        void setMyChoose(String examItem, String examOption);

        void setErrowChoose(String examItem, String examOption);

        void setUnChecked(String examItem, String examOption);
    }
}
