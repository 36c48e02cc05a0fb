/*
 * Shows a list of courses passed in through the fragment arguments. getInstance stores the list
 * under "Courses" and onCreate reads it back and builds the adapter once. onCreateView then binds
 * the RecyclerView and onViewCreated attaches the adapter. The adapter outlives the view, so the
 * list survives the view being destroyed and recreated.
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
import com.briviza.mobile.study.adapter.MyIndexCoursesListAdapter;
import com.briviza.mobile.study.bean.Courses;

import java.util.ArrayList;

public class ChildMainContentFragment extends BaseFragment {
    RecyclerView mRecyclerView;
    private MyIndexCoursesListAdapter adapter;

    public static BaseFragment getInstance(ArrayList<Courses> courses) {
        BaseFragment fragment = new ChildMainContentFragment();
        Bundle args = new Bundle();
        // Arguments are used rather than a constructor, so the list comes back when the system
        // recreates the fragment.
        args.putParcelableArrayList("Courses", courses);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Courses> courses = getArguments().getParcelableArrayList("Courses");

        // Built here rather than with the view, so there is one adapter per fragment instance.
        adapter = new MyIndexCoursesListAdapter(mActivity);
        adapter.setDataList(courses);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_maincontent, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound RecyclerView field once the view is gone.
        ButterKnife.unbind(this);
    }
}
