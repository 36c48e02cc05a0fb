/*
 * Lists the resources of one ResourceShare and marks the ones already stored on the device.
 * onCreate builds the adapter from the fragment arguments. onViewCreated attaches the adapter and
 * starts a background query that collects the rsId of every saved Resources row; onPostExecute
 * then hands those IDs to the adapter as its "have" list. When the adapter reports a tapped
 * resource through getLoadResouce, the download starts, the ID joins the same list, and a
 * share-download record for the current user is sent through executeTask.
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
import com.briviza.mobile.study.adapter.MyIndexResourceListAdapter;
import com.briviza.mobile.study.bean.ResourceShare;
import com.briviza.mobile.study.bean.Resources;
import com.briviza.mobile.study.callback.ResoureListenner;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.download.DownloadType;

import java.util.ArrayList;
import java.util.List;

import me.pelsatix.android.util.SettingUtils;

/**
 * 信息共享列表
 */
public class ResourceShareListFragment extends BaseFragment implements ResoureListenner {

    /**
     * Filled by the view binder in onCreateView and reset to null in onDestroyView, so it is
     * usable only between those two calls.
     */
    RecyclerView mRecyclerView;
    private MyIndexResourceListAdapter mResourceListAdapter;
    /**
     * IDs of resources already downloaded. The same list instance is passed to the adapter every
     * time, so its contents are changed in place and the field is never reassigned.
     */
    private List<String> mResourceHave = new ArrayList<>();
    private String userID;
    /**
     * Tag that executeTask attaches to the share-record request.
     */
    public static String OBTAIN_DOWNLOAD_SHARERECORD_TASK = "OBTAIN_DOWNLOAD_SHARERECORD_TASK";

    /**
     * Use this factory rather than the constructor: onCreate reads both the "ResourceShare" and
     * "Position" keys back from these arguments.
     */
    public static BaseFragment getInstance(ResourceShare share, int position) {
        ResourceShareListFragment fragment = new ResourceShareListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ResourceShare", share);
        bundle.putInt("Position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceShare share = getArguments().getParcelable("ResourceShare");
        int position = getArguments().getInt("Position");
        // Falls back to an empty string when no user is stored, and that value is sent as-is with
        // the share record.
        userID = SettingUtils.get(mActivity, "UserId", "");
        mResourceListAdapter = new MyIndexResourceListAdapter(share, mActivity, position);
        mResourceListAdapter.setDataList(share.resources);
        mResourceListAdapter.setListenner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_child_maincontent, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRecyclerView.setAdapter(mResourceListAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Started after the adapter is attached, so the refresh in onPostExecute updates the list
        // that is on screen.
        new GetHaveLoadResouceTask().execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Adapter callback. The ID is added at once so the item shows as downloaded without waiting
     * for a database read. Tapping the same resource twice adds its ID twice.
     */
    @Override
    public void getLoadResouce(Resources resource) {
        DownloadTool.startDownload(resource.url, resource.name, DownloadType.Share, resource.type);
        mResourceHave.add(resource.rsId);
        mResourceListAdapter.addHaveList(mResourceHave);
        mResourceListAdapter.notifyDataSetChanged();
        executeTask(mService.obtainDownloadShareRecord(userID, resource.rsId), OBTAIN_DOWNLOAD_SHARERECORD_TASK);
    }

    public class GetHaveLoadResouceTask extends AsyncTask<Void, Void, List<String>> {
        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> sharedIDs = new ArrayList<>();
            // Reads every Resources row through ActiveAndroid, off the main thread. With no rows
            // the method returns an empty list, which clears all marks in the adapter.
            List<Resources> sharedResouces = new Select().from(Resources.class).execute();
            if (sharedResouces.size() > 0) {
                for (int i = 0; i < sharedResouces.size(); i++) {
                    sharedIDs.add(sharedResouces.get(i).rsId);
                }
            }
            return sharedIDs;
        }

        @Override
        protected void onPostExecute(List<String> sharedIds) {
            // Clearing before refilling drops any ID that getLoadResouce added before this query
            // finished, unless that ID is also in the database.
            mResourceHave.clear();
            mResourceHave.addAll(sharedIds);
            mResourceListAdapter.addHaveList(mResourceHave);
            mResourceListAdapter.notifyDataSetChanged();
        }
    }

}
