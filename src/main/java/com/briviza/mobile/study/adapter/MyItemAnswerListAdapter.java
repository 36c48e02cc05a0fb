/*
 * Shows one question's options on the answer result screen. Each row pairs a label from the
 * option_index string array with the option's title, and the label follows the row's position, not
 * any field of the option.
 */
package com.briviza.mobile.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.ItemOption;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

/**
 * 答题结果界面某一题的选项列表
 */
public class MyItemAnswerListAdapter extends BaseRecyclerAdapter<ItemOption, MyItemAnswerListAdapter.ViewHolder> {

    private String[] mOptionIndex;

    public MyItemAnswerListAdapter(Context context) {
        super(context);
        // Loaded once, so a row's label depends only on its position.
        mOptionIndex = context.getResources().getStringArray(R.array.option_index);
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_answer_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(View itemView, ViewHolder holder, int position, int viewType) {
        ItemOption itemOption = getDataList().get(position);
        // The position must stay below the array length. Example: the third row (position 2) takes
        // the third entry.
        holder.mTvIndex.setText(mOptionIndex[position]);
        holder.mTvTitle.setText(itemOption.title);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvIndex;
        public TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvIndex = (TextView) itemView.findViewById(R.id.answer_option_index);
            mTvTitle = (TextView) itemView.findViewById(R.id.answer_option_title);
        }
    }
}
