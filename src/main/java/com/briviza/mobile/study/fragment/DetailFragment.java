/*
 * Shows the static details of one course passed in as a ClassDetailBean argument: creation time,
 * branch, course and total hours, name and description. The bean is read once in onCreate and
 * copied into the bound TextViews in onViewCreated; the two hour values go through
 * TimeUtils.setTimeChange before display.
 */
package com.briviza.mobile.study.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.util.TimeUtils;

public class DetailFragment extends BaseFragment{

    TextView mTvStartTime;
    TextView mTvBranch;
    TextView mTvCourseHour;
    TextView mTvTotalHour;
    TextView mTvTitle;
    TextView mTvContent;

    private ClassDetailBean mClass;

    public static DetailFragment getInstance(ClassDetailBean classDetailBean){
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("ClassDetailBean",classDetailBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance; onViewCreated relies on it being non-null, so the
        // fragment must be built with getInstance.
        mClass = getArguments().getParcelable("ClassDetailBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail,container,false);
        ButterKnife.bind(this,view);
        return view;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTvStartTime.setText("开课时间："+mClass.createTime);
        mTvBranch.setText("开课机构："+mClass.branch);
        mTvCourseHour.setText("课程时长："+ TimeUtils.setTimeChange(mClass.courseHour));
        // Unlike the other fields, the total-hours text carries no label prefix.
        mTvTotalHour.setText(TimeUtils.setTimeChange(mClass.totalHour));

        mTvTitle.setText(mClass.name);
        mTvContent.setText(mClass.description);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
