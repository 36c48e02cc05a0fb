/*
 * Shows the chapters and exam of the ClassDetailBean passed to getInstance in an expandable list
 * that cannot be collapsed. onCreate reads the bean from the arguments and fills the adapter.
 * onViewCreated attaches that adapter, expands one group per chapter and consumes group clicks so
 * the groups stay open.
 */
package com.briviza.mobile.study.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyPassFragmentAdapter;
import com.briviza.mobile.study.bean.ClassDetailBean;

public class PassFragment extends BaseFragment {

    ExpandableListView mEplistview;
    private MyPassFragmentAdapter mPassAdapter;
    private ClassDetailBean mClassDetailBean;

    /**
     * The bean is stored as a Parcelable argument, so the fragment can read it back in onCreate
     * after the system recreates it.
     */
    public static PassFragment getInstance(ClassDetailBean classDetailBean) {
        PassFragment mInstance = new PassFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ClassDetailBean", classDetailBean);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassDetailBean = getArguments().getParcelable("ClassDetailBean");
        // The adapter is built in onCreate, so it outlives the view and is attached again whenever
        // the view is recreated.
        mPassAdapter = new MyPassFragmentAdapter(mActivity);
        mPassAdapter.addList(mClassDetailBean.chapter,mClassDetailBean.exam);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pass, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mEplistview.setAdapter(mPassAdapter);
        // Passing null removes the default expand/collapse arrow, since the groups never collapse.
        mEplistview.setGroupIndicator(null);
        //全部展开
        for (int i = 0; i < mClassDetailBean.chapter.size(); i++) {
            mEplistview.expandGroup(i);
        }
        //拦截父列表点击,子列表保持展开
        mEplistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
