/*
 * Shows the review of one question from a finished test. It displays header figures from the
 * MyAnswerBean in the intent, the numbered question, its options in a list, a right or wrong mark,
 * and the letters of the correct and chosen options. initData fills the header and list first. It
 * then stores the chosen-answer and wrong-answer maps before calling ifRignt and setAnswerList,
 * because both read those fields.
 */
package com.briviza.mobile.study.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyItemAnswerListAdapter;
import com.briviza.mobile.study.base.BaseToolBarActivity;
import com.briviza.mobile.study.bean.ExamItems;
import com.briviza.mobile.study.bean.ItemOption;
import com.briviza.mobile.study.bean.MyAnswerBean;
import com.briviza.mobile.study.util.SoredUtil;

import java.util.HashMap;
import java.util.List;

public class ItemResultActivity extends BaseToolBarActivity {

    TextView mTvTitle;
    TextView mTvScored;
    TextView mTvUseTime;
    TextView mTvCorrectNum;
    TextView mTvErrowNum;
    TextView mTvCorrectPrecent;
    TextView mTvItemQuestion;
    RecyclerView mRecyclerView;
    ImageView imgRight;
    ImageView imgErrow;
    TextView mYouChoose;
    /**
     * Maps an item id to the option ids the user chose for that item.
     */
    private HashMap<String, List<String>> mItemOptionChoose;
    /**
     * Holds the item ids recorded as answered wrongly; only its keys are read here.
     */
    private HashMap<String, List<String>> mItemErrowChoose;
    TextView mRigntChoose;

    /**
     * Letter labels by option position; loaded in setAnswerList.
     */
    String[] optionS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_result);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {

        Bundle arg = getIntent().getExtras();
        MyAnswerBean myAnswerBean = arg.getParcelable("MyAnswerBean");
        // The position is zero-based and is shown plus one, so 0 is displayed as "1.".
        int position = arg.getInt("position");

        // The position must be a valid index into the test's item list.
        ExamItems examItems = myAnswerBean.testDetailBean.examItems.get(position);

        mTvTitle.setText(myAnswerBean.testDetailBean.title);
        mTvScored.setText("正确率：" +myAnswerBean.getCorrectPercent()+ "%");
        mTvUseTime.setText("用时："+myAnswerBean.useTime);
        mTvCorrectNum.setText("正确数："+myAnswerBean.rigntNum);
        mTvErrowNum.setText("错误数："+myAnswerBean.errowNum);
        mTvCorrectPrecent.setText("正确率：" + myAnswerBean.getCorrectPercent() + "%");
        mTvItemQuestion.setText((position + 1) + "." + examItems.title);

        MyItemAnswerListAdapter mItemAnswerListAdapter = new MyItemAnswerListAdapter(this);
        mItemAnswerListAdapter.setDataList(examItems.itemOptions);
        mRecyclerView.setAdapter(mItemAnswerListAdapter);
        // Both the adapter and a layout manager must be set before the RecyclerView lays out the
        // options.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mItemOptionChoose = myAnswerBean.getmItemOptionChoose();
        mItemErrowChoose = myAnswerBean.getmItemErrowChoose();
        ifRignt(examItems);
        setAnswerList(examItems,myAnswerBean);
    }

    /**
     * 判断是对还是错
     */
    private void ifRignt(ExamItems examItems) {
        // An item counts as right only if it was answered and is not in the wrong map. Answered
        // types "1" and "2" get the right mark directly. Type "3" is checked again with
        // SoredUtil.isAdd. An answered item of any other type shows neither image, and an
        // unanswered or wrong item shows the error mark.
        boolean containsKey = mItemOptionChoose.containsKey(examItems.itemId);
        boolean containsErrow = mItemErrowChoose.containsKey(examItems.itemId);
        if (containsKey && !containsErrow) {
            switch (examItems.type) {
                case "1":
                case "2":
                    imgRight.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    if (SoredUtil.isAdd(examItems, mItemOptionChoose))
                        imgRight.setVisibility(View.VISIBLE);
                    else
                        imgErrow.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            imgErrow.setVisibility(View.VISIBLE);
        }
    }

    //设置是否选择和对错
    private void setAnswerList(ExamItems examItems,MyAnswerBean myAnswerBean) {

        // Option i is labelled optionS[i], so the array needs at least as many entries as the item
        // has options.
        optionS = this.getResources().getStringArray(R.array.option_index);

        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer youBuffer = new StringBuffer();
        List<ItemOption> itemOptions = examItems.itemOptions;
        // For an answered item, one pass builds both strings. For example, if option 1 has code
        // "t" and the user chose option 0, the correct string gets optionS[1] and the user's
        // string gets optionS[0].
        if (mItemOptionChoose.containsKey(examItems.itemId)) {
            List<String> strings = mItemOptionChoose.get(examItems.itemId);
            for (int i = 0; i < itemOptions.size(); i++) {
                ItemOption itemOption = itemOptions.get(i);
                // An optionCode of "t" marks a correct option. A question with several correct
                // options lists all of their letters in order.
                if (itemOption.optionCode.equals("t")) {
                    stringBuffer.append(optionS[i]);
                }
                if (strings.contains(itemOption.optionId)) {
                    youBuffer.append(optionS[i]);
                }
            }
        } else {
            // For an unanswered item only the correct letters are built, so the "your answer"
            // label ends up with nothing after it.
            for (int i = 0; i < itemOptions.size(); i++) {
                ItemOption itemOption = itemOptions.get(i);
                if (itemOption.optionCode.equals("t")) {
                    stringBuffer.append(optionS[i]);
                }
            }
        }
        mRigntChoose.setText("正确答案："+stringBuffer.toString());
        mYouChoose.setText("您的答案："+youBuffer.toString());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super releases the view fields once the activity is torn down.
        ButterKnife.unbind(this);
    }


}
