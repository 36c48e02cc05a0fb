/*
 * Displays the outcome of a finished test. The answer summary and the submit result arrive as
 * parcelable extras and fill the text views, and an adapter shows the per-question list. Leaving
 * through the toolbar home button or through back first clears the option choices and marks stored
 * on the shared app context singleton.
 */
package com.briviza.mobile.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyTotalAnswerListAdapter;
import com.briviza.mobile.study.app.YouBangContext;
import com.briviza.mobile.study.base.BaseToolBarActivity;
import com.briviza.mobile.study.bean.MyAnswerBean;
import com.briviza.mobile.study.bean.SubmitResultBean;

public class TotalResultActivity extends BaseToolBarActivity {


    TextView mTvTitle;
    TextView mTvScored;
    TextView mTvUseTime;
    TextView mTvCorrectNum;
    TextView mTvErrowNum;
    TextView mTvBestScore;
    TextView mTvIfPass;
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_result);
        ButterKnife.bind(this);

        initData();
    }


    /**
     * Data binding;
     */
    private void initData () {
        Intent intent = getIntent();

        // initData expects both extras to be present, since their fields are read directly below.
        MyAnswerBean mMyAnswerBean = intent.getParcelableExtra("MyAnswerBean");
        SubmitResultBean data = intent.getParcelableExtra("data");

        mTvTitle.setText(mMyAnswerBean.testDetailBean.title);
        // Each text is a fixed prefix followed by a value from the answer bean; here the correct
        // percentage is followed by a percent sign.
        mTvScored.setText("\u6b63\u786e\u7387\uff1a" + mMyAnswerBean.getCorrectPercent() + "%");
        mTvUseTime.setText("\u7528\u65f6\uff1a" + mMyAnswerBean.useTime);
        mTvCorrectNum.setText("\u6b63\u786e\u6570\uff1a" + mMyAnswerBean.rigntNum);
        mTvErrowNum.setText("\u9519\u8bef\u6570\uff1a" + mMyAnswerBean.errowNum);
        String success = data.success;
        String bestPoints = data.bestPoints;
        String examResultDesc = data.examResultDesc;
        // Only the exact string "true" selects the new-best message. Null or any other value takes
        // the branch that puts bestPoints inside the message.
        if ("true".equals(success)) {
            mTvBestScore.setText("\u60a8\u521b\u9020\u4e86\u8be5\u6d4b\u8bd5\u7684\u4e2a\u4eba\u6700\u597d\u6210\u7ee9\uff0c\u5c06\u8ba1\u5165\u6d4b\u8bd5\u6210\u7ee9!");
        } else {
            mTvBestScore.setText("\u6700\u597d\u6210\u7ee9" + bestPoints + ",\u672c\u6b21\u672a\u80fd\u8d85\u8d8a\uff0c\u4e0d\u4f1a\u8ba1\u5165\u6d4b\u8bd5\u6210\u7ee9!");
        }

        mTvIfPass.setText(examResultDesc);


        MyTotalAnswerListAdapter mAdapter = new MyTotalAnswerListAdapter(mMyAnswerBean, this);

        // The adapter receives the whole answer bean and, as its rows, the exam items of that same
        // test.
        mAdapter.setDataList(mMyAnswerBean.testDetailBean.examItems);


        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.clearCache();
                finish();
                break;
        }
        // Because the case uses break instead of return, home still reaches the superclass handler
        // after finish.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clear all test cache;
     */
    private void clearCache () {
        YouBangContext mContext = YouBangContext.getInstance();
        mContext.setmItemOptionChoose(null);
        mContext.setmMark(null);
    }

    @Override
    public void onBackPressed() {
        clearCache();
        super.onBackPressed();
    }
}
