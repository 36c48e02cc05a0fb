/*
 * Fetches the training news list from the server each time its view is created, and shows it.
 * onViewCreated attaches the adapter and starts the obtainTrainning task under a name. onSuccess
 * receives the results of any task but acts only on that name. It parses the JSON response with
 * fastjson into TrainningBean and shows its dynamic list.
 */
package com.briviza.mobile.study.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.TrainningListAdapter;
import com.briviza.mobile.study.bean.TrainningBean;

/**
 * 培训动态列表
 */
public class TrainningFragment extends BaseFragment {

    /**
     * Tags this request so onSuccess can tell its response apart from others.
     */
    private static final String OBTAIN_TRAINNING_TASK = "OBTAIN_TRAINNING_TASK";

    RecyclerView mRecyclerView;
    private TrainningListAdapter mTrainningListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTrainningListAdapter = new TrainningListAdapter(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trainning, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mTrainningListAdapter);
        // Starts after the adapter is attached, so the response always has a list to fill.
        executeTask(mService.obtainTrainning(), OBTAIN_TRAINNING_TASK);
    }

    @Override
    public void onSuccess(String taskName, String response) {
        if (OBTAIN_TRAINNING_TASK.equals(taskName)) {
            TrainningBean trainningBean = JSON.parseObject(response, TrainningBean.class);
            mTrainningListAdapter.setDataList(trainningBean.dynamic);
            // Redraws every row with the new list.
            mTrainningListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
