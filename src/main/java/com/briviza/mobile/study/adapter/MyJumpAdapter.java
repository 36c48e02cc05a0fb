/*
 * Lists every question of the exam with its number, title, answered state and a mark flag. Both
 * states are read from the maps in YouBangContext at bind time. Tapping a row returns result code
 * 12 with that row's position to whoever started the hosting activity, then closes it. The context
 * passed in must be that activity.
 */
package com.briviza.mobile.study.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.app.YouBangContext;
import com.briviza.mobile.study.bean.ExamItems;

import java.util.List;
import java.util.Map;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

/**
 * 题目导航列表：显示每题是否已答、是否已标记，点击跳回该题
 */
public class MyJumpAdapter extends BaseRecyclerAdapter<ExamItems, MyJumpAdapter.ViewHolder> {

    private Activity mActivity;

    public MyJumpAdapter(Context context) {
        super(context);
        // Throws ClassCastException if the context is not an Activity; the click handler needs it
        // for setResult and finish.
        mActivity = (Activity) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_jump, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(View itemView, ViewHolder holder, final int position, int viewType) {
        ExamItems examItems = getDataList().get(position);
        // Read on every bind, so rebound rows show the latest choices and marks.
        Map<String, List<String>> choose = YouBangContext.getInstance().getmItemOptionChoose();
        Map<String, String> mark = YouBangContext.getInstance().getmMark();

        // Numbers are 1-based for display: position 0 shows 第1题.
        holder.mTvNum.setText("第" + (position + 1) + "题");
        holder.mTvTitle.setText(examItems.title);
        // A question counts as answered once its itemId is a key in the choice map, whatever list
        // that key holds.
        holder.mTvAnswered.setText(choose.containsKey(examItems.itemId) ? "已答" : "未答");
        // Marks are keyed by position as a string, while answers are keyed by itemId; row 3 checks
        // the key "3".
        holder.mTvMark.setVisibility(mark.containsKey(position + "") ? View.VISIBLE : View.GONE);
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // 12 is the code JumpUtils gives for going back to a chosen question; the
                // "position" extra is 0-based.
                mActivity.setResult(12, intent);
                mActivity.finish();
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLayout;
        public TextView mTvNum;
        public TextView mTvTitle;
        public TextView mTvAnswered;
        public TextView mTvMark;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = (LinearLayout) itemView.findViewById(R.id.jump_layout);
            mTvNum = (TextView) itemView.findViewById(R.id.jump_num);
            mTvTitle = (TextView) itemView.findViewById(R.id.jump_title);
            mTvAnswered = (TextView) itemView.findViewById(R.id.jump_answered);
            mTvMark = (TextView) itemView.findViewById(R.id.jump_mark);
        }
    }
}
