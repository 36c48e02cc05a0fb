/*
 * Lists a course's exams, taken from the exam field of the ClassDetailBean given to getInstance.
 * The bean is kept in the fragment arguments under "ClassDetailBean", so it is restored when the
 * fragment is recreated. onCreate builds the adapter from it, onCreateView binds the list view and
 * onViewCreated attaches the adapter. Unbinding in onDestroyView drops the view reference.
 */
package com.briviza.mobile.study.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyDetialTestListAdapter;
import com.briviza.mobile.study.bean.ClassDetailBean;

/**
 * 课程的考试列表
 */
public class TestFragment extends BaseFragment {
    RecyclerView mRecyclerView;
    private MyDetialTestListAdapter mTestListAdapter;
    private ClassDetailBean mClassDetailBean;

    public static TestFragment getInstance(ClassDetailBean classDetailBean) {
        TestFragment mInstance = new TestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ClassDetailBean", classDetailBean);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassDetailBean = getArguments().getParcelable("ClassDetailBean");
        mTestListAdapter = new MyDetialTestListAdapter(mActivity);
        // The bean's exam field feeds the adapter directly.
        mTestListAdapter.setDataList(mClassDetailBean.exam);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_chapter layout, which supplies the bound RecyclerView.
        View view = inflater.inflate(R.layout.fragment_chapter, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mTestListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
