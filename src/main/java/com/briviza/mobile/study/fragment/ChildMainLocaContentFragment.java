/*
 * Lists locally saved courses for one category in a RecyclerView. The category id from the factory
 * argument picks the query: an empty id selects courses whose required column is "1", and any
 * other value selects courses with that sortsId. The query runs on a background AsyncTask started
 * each time the view is created, and its result replaces the adapter's list on the main thread.
 */
package com.briviza.mobile.study.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyLocaIndexCoursesListAdapter;
import com.briviza.mobile.study.bean.ClassDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ChildMainLocaContentFragment extends BaseFragment{
    RecyclerView mRecyclerView;
    private List<ClassDetailBean> mCoursesList = new ArrayList<>();
    private MyLocaIndexCoursesListAdapter adapter;
    private String sortId;

    public static BaseFragment getInstance(String sortId) {
        BaseFragment fragment = new ChildMainLocaContentFragment();
        Bundle args = new Bundle();
        args.putString("sortId",sortId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must not be null, because the task calls equals on it; callers are expected to go
        // through getInstance.
        sortId = getArguments().getString("sortId");

        adapter = new MyLocaIndexCoursesListAdapter(mActivity);
        adapter.setDataList(mCoursesList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_maincontent,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);

        // Started here rather than in onCreate so every recreated view reloads from the database.
        new CourseTask().execute(sortId);
    }

    private class CourseTask extends AsyncTask<String, Void, List<ClassDetailBean>> {

        @Override
        protected List<ClassDetailBean> doInBackground(String... params) {
            return params[0].equals("") ? new Select().from(ClassDetailBean.class).where("required=?","1").execute() :
                    new Select().from(ClassDetailBean.class).where("sortsId=?",params[0]).execute() ;
        }

        @Override
        protected void onPostExecute(List<ClassDetailBean> classDetailBeans) {
            // The same list object given to the adapter in onCreate is cleared and refilled, then
            // set again before notifying.
            mCoursesList.clear();
            mCoursesList.addAll(classDetailBeans);
            adapter.setDataList(mCoursesList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
