/*
 * Shows one exam question from a TestDetailBean. The factory stores the bean, the question's index
 * into examItems and a type code. onAttach keeps the context, onCreate picks the item and builds
 * an options adapter from it, and onViewCreated fills the header texts and attaches the adapter.
 * The type code only chooses the header wording and which question-count total it quotes;
 * multi-select behaviour comes from the item's own type field.
 */
package com.briviza.mobile.study.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyItemOptionsAdapter;
import com.briviza.mobile.study.bean.ExamItems;
import com.briviza.mobile.study.bean.QuestionList;
import com.briviza.mobile.study.bean.TestDetailBean;
import com.briviza.mobile.study.view.FullyLinearLayoutManager;

public class ExamItemsFragment extends BaseFragment {


    TextView mTvTitle;
    TextView mTvDes;
    TextView mTvCurrentNum;
    TextView mTvTotalNum;
    RecyclerView mRecyclerView;

    private Context mContext;

    private TestDetailBean mTestDetailBean;
    private ExamItems mExamItems;
    private QuestionList mQuestionList;
    private MyItemOptionsAdapter mItemOptionsAdapter;
    private int mPosition;
    private int mType;

    public static ExamItemsFragment getIstance(TestDetailBean bean,int position,int type){
        ExamItemsFragment fragment = new ExamItemsFragment();
        Bundle args = new Bundle();
        args.putParcelable("TestDetailBean",bean);
        args.putInt("position",position);
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before onCreate runs, where it is needed to build the options adapter.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTestDetailBean = getArguments().getParcelable("TestDetailBean");
        mPosition = getArguments().getInt("position");
        mType = getArguments().getInt("type");

        // The position must be a valid index into examItems, or get throws.
        mExamItems = mTestDetailBean.examItems.get(mPosition);
        mQuestionList = mTestDetailBean.questionList;

        mItemOptionsAdapter = new MyItemOptionsAdapter(mContext, mExamItems.itemId);
        // Options allow several selections only when the item's type is "3".
        mItemOptionsAdapter.setIsMultiCheck("3".equals(mExamItems.type));
        mItemOptionsAdapter.setDataList(mExamItems.itemOptions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doing_test,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // 0 selects the true/false header with panSize, 1 the single-choice header with danSize,
        // and any other value the multiple-choice header with duoSize. For example position 4,
        // index 2, panSize 10 and score 2 give "5 【判断题 第2题/共10题 2分】".
        if(mType == 0){
            mTvTitle.setText((mPosition+1)+" 【判断题 第"+mExamItems.index +"题/共"
                    + mQuestionList.panSize +"题 "+mExamItems.score+"分】");
        }else if(1 == mType){
            mTvTitle.setText((mPosition+1)+" 【单选题 第"+mExamItems.index+"题/"
                    +"共"+ mQuestionList.danSize +"题 "+mExamItems.score+"分】");
        }else{
            mTvTitle.setText((mPosition+1)+" 【多选题 第"+mExamItems.index+"题/共"
                    + mQuestionList.duoSize +"题 "+mExamItems.score+"分】");
        }
        mTvDes.setText(mExamItems.title);
        // The displayed number is the position plus one, counted across the whole test, while the
        // index above counts within the question type.
        mTvCurrentNum.setText("第"+(mPosition+1)+"题");
        mTvTotalNum.setText("共"+ mTestDetailBean.itemCount +"题");

        Log.d(TAG,"重新初始化View:"+mExamItems.title);

        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mItemOptionsAdapter);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
