/*
 * Shows the locally stored resources of one category, whose id comes from the fragment arguments,
 * in a RecyclerView filled by a background database query. When the adapter reports a tapped item,
 * a popup shows its download state and percentage, and the popup's callbacks delete, resume, pause
 * or open that item. mResoure holds the item tapped last. It is read by every popup action, the
 * progress listener and the open and delete tasks, so all of them act on whatever was chosen most
 * recently.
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

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyLocaResourceListAdapter;
import com.briviza.mobile.study.bean.Resources;
import com.briviza.mobile.study.callback.PopuCallback;
import com.briviza.mobile.study.callback.ResourcesSetListenner;
import com.briviza.mobile.study.download.DownloadDelivery;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.download.DownloadType;
import com.briviza.mobile.study.util.JumpUtils;
import com.briviza.mobile.study.view.SetPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地资料某一分类下面具体的资料列表
 */

public class ResourceLocaShareListFragment extends BaseFragment implements
		ResourcesSetListenner {

	RecyclerView mRecyclerView;
	View mPaster;

	private String sortsId;
	private SetPopWindow popWindow;

	private MyLocaResourceListAdapter adpter;

	private List<Resources> mResourcesList = new ArrayList<Resources>();

	private Resources mResoure;

	private int mCallBackPosition;

	/**
	 * Use this factory: onCreate reads sortsId from the arguments, so a fragment created without
	 * them fails there.
	 */
	public static BaseFragment getInstance(String sortsId) {
		ResourceLocaShareListFragment mInstance = new ResourceLocaShareListFragment();
		// 传递参数
		Bundle bundle = new Bundle();
		bundle.putString("sortsId", sortsId);
		mInstance.setArguments(bundle);
		return mInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sortsId = getArguments().getString("sortsId");
		adpter = new MyLocaResourceListAdapter(mActivity);
		adpter.setmListener(this);
		popWindow = new SetPopWindow(mActivity);
		popWindow.setPopSetCallback(new PopShareCall());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_child_maincontent,
				container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		mRecyclerView.setAdapter(adpter);
		new BookTask().execute(sortsId);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * The listener closures read the mResoure field when they are called, not when they are
	 * registered. Progress is shown only while the popup is open for the same url, but the finish
	 * callback writes 100% to the title in every case.
	 */
	private void unDateProgress() {
		DownloadTool.updateDownloadProgress(mResoure.url,
				new DownloadDelivery() {

					@Override
					public void onDownloadFinish() {
						popWindow.getmTitle().setText(
								mResoure.title + "【" + 100 + "%】");
					}

					@Override
					public void onDownloadUpdate(String url, int progress) {

						if (mResoure.url.equals(url)) {
							if (popWindow != null && popWindow.isShowing()) {
								popWindow.getmTitle().setText(
										mResoure.title + "【" + progress + "%】");
							}
						}
					}
				});
	}

	private class BookTask extends AsyncTask<String, Void, List<Resources>> {

		@Override
		protected List<Resources> doInBackground(String... params) {

			return new Select().from(Resources.class)
					.where("sortId=?", params[0]).execute();
		}

		@Override
		protected void onPostExecute(List<Resources> result) {
			// The contents are replaced inside the same list instance handed to the adapter, so
			// the adapter and the delete code share it.
			mResourcesList.clear();
			mResourcesList.addAll(result);
			adpter.setDataList(mResourcesList);
			adpter.notifyDataSetChanged();
		}
	}

	public class OpenReSoureTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Returns the stored absolute path for the url, or null when no DownloadFile row
			// exists, in which case nothing is opened.
			if (new Select().from(DownloadFile.class).where("url=?", params[0])
					.exists()) {
				DownloadFile downloadfile = new Select()
						.from(DownloadFile.class).where("url=?", params[0])
						.executeSingle();
				return downloadfile.getAbsolutePath();

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {

				// Type "3" goes to startPdfAction; any other type is passed through to
				// startLoadResoureAction.
				if (mResoure.type.equals("3")) {
					JumpUtils.startPdfAction(mActivity, result, "1");
				} else {
					JumpUtils.startLoadResoureAction(mActivity, mResoure.type,
							result);
				}
			}
		}
	}

	public class DelResoureTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			new Delete().from(Resources.class).where("rsId=?", params[0])
					.execute();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onSetDelete has already removed the item, and removing an absent element leaves the
			// list as it is; the adapter is refreshed either way.
			mResourcesList.remove(mResoure);
			adpter.setDataList(mResourcesList);
			adpter.notifyDataSetChanged();
		}
	}

	@Override
	public void getLoadResources(Resources mReSoure, int position) {

		mCallBackPosition = position;
		// isDownloadingNow is checked before isFinished, so a download in progress shows the
		// downloading popup even if both are true.
		boolean isDownLoading = DownloadTool.isDownloadingNow(mReSoure.url);
		boolean finished = DownloadTool.isFinished(mReSoure.url);
		int progress = 0;
		DownloadFile downloadFile = DownloadTool.getDownLoadFile(mReSoure.url);
		long totalSize = 0;
		totalSize = downloadFile.getTotalSize();
		File cacheFile = new File(downloadFile.getAbsolutePath());
		if (cacheFile.exists()) {
			// The percent is bytes on disk over the expected total: 2,500,000 of 10,000,000 bytes
			// gives 25. With a total of 0, the double division yields infinity or NaN, which the
			// int cast turns into Integer.MAX_VALUE or 0.
			progress = (int) (1.0 * cacheFile.length() / totalSize * 100);
		}
		if (isDownLoading) {
			popWindow.showPopupStaus("downloadingNow", mPaster);
		} else if (finished) {
			popWindow.showPopupStaus("finished", mPaster);
		} else {
			popWindow.showPopupStaus("stopped", mPaster);

		}
		// mResoure is stored after the popup opens but before the title is set, so the title below
		// names this item and later popup actions target it.
		this.mResoure = mReSoure;

		popWindow.getmTitle().setText(mResoure.title + "【" + progress + "%】");
	}

	@Override
	public void getProgress(int percent, int position) {
		if (popWindow != null && popWindow.isShowing()) {
			// Adapter progress applies only to the row opened last, matched by position.
			if (position == mCallBackPosition) {
				popWindow.getmTitle().setText(
						mResoure.title + "【" + percent + "%】");
			}

		}
	}

	private class PopShareCall implements PopuCallback {

		@Override
		public void onSetDelete() {
			popWindow.dismiss();
			// The list and adapter are updated at once, and the database rows with this rsId are
			// deleted in the background afterwards.
			if (mResoure != null) {
				DownloadTool.deleteDownloadTask(mResoure.url);
				mResourcesList.remove(mResoure);
				adpter.setDataList(mResourcesList);
				adpter.notifyDataSetChanged();
				new DelResoureTask().execute(mResoure.rsId);
			}
		}

		@Override
		public void onSetMoveOn() {
			popWindow.dismiss();
			if (mResoure != null) {
				// Resumes the item as a Share download, then registers the progress listener for
				// its url.
				DownloadTool.startDownload(mResoure.url, mResoure.title,
						DownloadType.Share, mResoure.type);
				unDateProgress();
			}
		}

		@Override
		public void onSetPause() {
			popWindow.dismiss();
			if (mResoure != null) {
				DownloadTool.stopDownload(mResoure.url);
			}
		}

		@Override
		public void onSetOpen() {
			popWindow.dismiss();
			if (mResoure != null) {
				new OpenReSoureTask().execute(mResoure.url);
			}
		}
	}
}
