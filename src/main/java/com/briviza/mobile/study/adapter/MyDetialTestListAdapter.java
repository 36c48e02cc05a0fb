/*
 * Lists a class's exams in a RecyclerView through BaseRecyclerAdapter, which holds the data list
 * and calls back here to create and bind rows. Each row shows the exam name, its correct rate as
 * both text and a bar, the time limit and the item count. Its button starts that exam by examId.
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
import com.briviza.mobile.study.bean.Exam;
import com.briviza.mobile.study.util.JumpUtils;
import com.briviza.mobile.study.util.TimeUtils;

import java.util.List;

import me.pelsatix.android.adapter.BaseRecyclerAdapter;

public class MyDetialTestListAdapter extends BaseRecyclerAdapter<Exam, MyDetialTestListAdapter.ViewHolder> {

    private Context mContext;

    public MyDetialTestListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setDataList(List<Exam> dataList) {
        super.setDataList(dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_test, parent, false);
        return new ViewHolder(view);
    }

    /**
     * correctPercent is shown with a percent sign and also parsed for the bar, so it must be
     * integer text such as "80", or parseInt throws NumberFormatException.
     */
    @Override
    public void onBindViewHolder(View view, ViewHolder holder, int position, int type) {
        final Exam mExam = getDataList().get(position);
        holder.mTvTitle.setText(mExam.name);

        holder.mTvCorrect.setText(mExam.correctPercent+"%");
        holder.mPgbCorrect.setProgress(Integer.parseInt(mExam.correctPercent));
        // durationLimit is formatted by TimeUtils.setTimeChange after a fixed prefix, and the item
        // count sits between a fixed prefix and a fixed suffix.
        holder.mTvMaxTime.setText("限时："+ TimeUtils.setTimeChange(mExam.durationLimit));
        holder.mTvTotalNum.setText("共"+mExam.itemCount+"题");
        // A new listener is set on every bind and captures this row's exam, so a recycled holder
        // starts the exam it currently shows.
        holder.mBtnGotoTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.startGoTestAction(mContext,mExam.examId);
            }
        });
    }

    /**
     * Resolves each row view once, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;
        public TextView mTvCorrect;
        public TextView mTvTotalNum;
        public TextView mTvMaxTime;
        public ProgressBar mPgbCorrect;
        public ImageButton mBtnGotoTest;
        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.test_title);
            mBtnGotoTest = (ImageButton) itemView.findViewById(R.id.test_goto_test);
            mTvMaxTime = (TextView) itemView.findViewById(R.id.maxtime);
            mTvCorrect = (TextView) itemView.findViewById(R.id.tvCorrect);
            mPgbCorrect = (ProgressBar) itemView.findViewById(R.id.pbCorrect);
            mTvTotalNum = (TextView) itemView.findViewById(R.id.tvTotalNum);
        }
    }


}
