/*
 * Runs a timed exam: it reads the exam detail, exam id and user id from the launching intent,
 * shows the questions as ViewPager pages, and counts the time limit down once a second on the UI
 * thread. The option adapter's callbacks fill two maps, chosen options and wrong options per item,
 * which are handed to MyAnswerBean and YouBangContext. Submitting, by button or when the countdown
 * drops below zero, scores the maps, fills the answer bean and sends it. On success the result is
 * cached and the result screen opened; on failure the answer is stored on the device. Page marks
 * live in YouBangContext, keyed by page position as a string.
 */
package com.briviza.mobile.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.ExamItemsAdapter;
import com.briviza.mobile.study.adapter.MyItemOptionsAdapter;
import com.briviza.mobile.study.app.YouBangContext;
import com.briviza.mobile.study.base.BaseToolBarActivity;
import com.briviza.mobile.study.bean.MyAnswerBean;
import com.briviza.mobile.study.bean.SubmitResultBean;
import com.briviza.mobile.study.bean.TestDetailBean;
import com.briviza.mobile.study.bean.TestResultBean;
import com.briviza.mobile.study.util.JumpUtils;
import com.briviza.mobile.study.util.SoredUtil;
import com.briviza.mobile.study.util.TestResultUtil;
import com.briviza.mobile.study.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.pelsatix.android.util.Toaster;

/**
 * 正在做题目界面
 * 
 */
public class DoingTestActivity extends BaseToolBarActivity implements
		MyItemOptionsAdapter.MyChooseListener {

	/**
	 * Task name given to executeTask and compared in onSuccess to pick out the submission reply.
	 */
	private static String OBTAIN_EXAM_RESULT_TASK = "OBTAIN_EXAM_RESULT_TASK";

	private TestDetailBean testDetailBean;
	private String examId;

	/**
	 * Maps an exam item key to the options the user chose. An entry is removed when its last
	 * option is unchecked, so the map's size counts answered items for the finish rate.
	 */
	private HashMap<String, List<String>> mItemOptionChoose = new HashMap<String, List<String>>();
	/**
	 * Same shape as the chosen map, filled by setErrowChoose; setUnChecked prunes both maps.
	 */
	private HashMap<String, List<String>> mItemErrowChoose = new HashMap<String, List<String>>();

	/**
	 * Reloaded from YouBangContext on every page change; its keys are page positions as strings.
	 */
	private Map<String, String> listMark = new HashMap<String, String>();
	/**
	 * Starts empty for each activity instance; each mark toggle edits it and pushes the whole map
	 * to YouBangContext.
	 */
	private HashMap<String, String> mMark = new HashMap<String, String>();
	private String userId;
	/**
	 * Decremented once per timer tick and shown through TimeUtils.setTimeChange.
	 */
	private int mLimit; // 限时

	private int mExamPosition;
	// 答案
	private MyAnswerBean myAnswerBean;
	private TestResultBean mTestResultBean;

	/**
	 * Set in onCreate right after initData; subMitAnswer subtracts it from the current time to get
	 * the elapsed duration.
	 */
	private long mPreTime = 0;

	TextView mTvTitle;
	TextView mTvTotalNum;
	TextView mTvMaxtime;
	ViewPager mViewPager;
	Button mBtnList;
	Button mBtnSubmit;
	Button mBtnMark;
	TextView tvMark;
	/**
	 * The label text doubles as state: onClick compares tvMark's text with MARKED to choose
	 * between adding and removing a mark.
	 */
	private String MARKED = "标记本题";
	private String DEL_MARK = "取消标记";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doing_test);
		ButterKnife.bind(this);
		// Must follow binding, because initData uses the bound views; it also starts the timer
		// before mPreTime is set.
		initData();
		mPreTime = TimeUtils.getCurrentTimeS();

		// 放入答题开始时间
		YouBangContext
				.getInstance()
				.setInitStudyTime(
						TimeUtils.getCurrentTimeCalendar());
		// Built after initData because it needs testDetailBean; the choose callbacks pass the maps
		// to it again after each change.
		myAnswerBean = new MyAnswerBean(mItemOptionChoose,mItemErrowChoose, testDetailBean);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Keeps two question pages on each side alive, so neighbouring fragments keep their state
		// while paging.
		mViewPager.setOffscreenPageLimit(2);
		Bundle bundle = getIntent().getExtras();

		testDetailBean = bundle.getParcelable("TestDetailBean");
		examId = bundle.getString("ExamId");
		userId = bundle.getString("userId");
		// durationLimit must parse as an integer, or NumberFormatException aborts onCreate.
		mLimit = Integer.parseInt(testDetailBean.durationLimit);
		// First tick after one second, then one every second.
		timer.schedule(task, 1000, 1000); // timeTask

		mTvTitle.setText(testDetailBean.title);
		mTvTotalNum.setText("共" + testDetailBean.itemCount + "题");
		mTvMaxtime.setText("限时 "
				+ TimeUtils.setTimeChange(testDetailBean.durationLimit));

		ExamItemsAdapter adatper = new ExamItemsAdapter(
				getSupportFragmentManager(), testDetailBean);
		mViewPager.setAdapter(adatper);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Records the page for the mark button and sets the label from the shared marks;
				// for example page 3 is marked when the key "3" exists.
				mExamPosition = position;
				listMark = YouBangContext.getInstance().getmMark();
				if (listMark.containsKey(mExamPosition + "")) {
					tvMark.setText(DEL_MARK);
				} else {
					tvMark.setText(MARKED);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both handled results use request code 11: result 12 carries a page position to jump to,
		// and result 22 closes this screen.
		if (requestCode == 11 && resultCode == 12) {
			Bundle bundle = data.getExtras();
			int currentPage = bundle.getInt("position");
			mViewPager.setCurrentItem(currentPage);
		} else if (requestCode == 11 && resultCode == 22) {
			finish();
		}
	}

	// 题目导航分页表
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_list:
			JumpUtils.startJumpMarkAction(this, myAnswerBean, mLimit, userId, examId);
			break;
		case R.id.btn_submit:
			subMitAnswer();
			break;
		case R.id.btn_mark:
			CharSequence str = tvMark.getText();
			// Marking stores "true" under the current position and unmarking removes it; either
			// way the map goes to YouBangContext so onPageSelected sees the change.
			if (MARKED.equals(str)) {
				mMark.put(mExamPosition + "", "true");
				Toast.makeText(this, "已标记!", Toast.LENGTH_SHORT).show();
				YouBangContext.getInstance().setmMark(mMark);
				tvMark.setText(DEL_MARK);
			} else {
				mMark.remove(mExamPosition + "");
				Toast.makeText(this, "已取消!", Toast.LENGTH_SHORT).show();
				YouBangContext.getInstance().setmMark(mMark);
				tvMark.setText(MARKED);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 交卷
	 */
	private void subMitAnswer() {
		HashMap<String, String> mMap = SoredUtil.getAnswerSored(
				mItemOptionChoose,mItemErrowChoose, testDetailBean);
		// 保留一位小数
		DecimalFormat df = new DecimalFormat(".0");
		// The score map supplies strings; mSored and mToTalSored must parse as integers.
		int sored = Integer.parseInt(mMap.get("mSored"));
		int totalSored = Integer.parseInt(mMap.get("mToTalSored"));
		// 准确率
		String finalSored = df.format(sored * 100.0 / totalSored);
		// 完成率
		int finished = mItemOptionChoose.size();
		int examSize = testDetailBean.examItems.size();
		String finishSored = df.format(finished * 100.0 / examSize);

		String initStudyTime = YouBangContext
				.getInstance()
				.getInitStudyTime();
		// Elapsed time since mPreTime; for example 95 is stored raw as the duration and formatted
		// for the use time.
		int time = (int) (TimeUtils.getCurrentTimeS() - mPreTime);
		String mCountTime = TimeUtils.setTimeChange(time + "");
		myAnswerBean.setUseTime(mCountTime);
		myAnswerBean.setRigntNum(mMap.get("mRigntNum")); // 正确个数
		myAnswerBean.setErrowNum(mMap.get("mErrowNum"));
		myAnswerBean.setCurrentSored(mMap.get("mSored")); // 分值

		myAnswerBean.setCorrectPercent(finalSored);
		myAnswerBean.setFinishPercent(finishSored);
		myAnswerBean.setStartTime(initStudyTime);

		myAnswerBean.setDuration(time + ""); // 答题耗时单位秒

		// 发送交卷
		executeTask(mService.obtainExamResult(userId, examId, myAnswerBean.getCorrectPercent(),
				myAnswerBean.getFinishPercent(), myAnswerBean.getStartTime(),
						myAnswerBean.getDuration(),myAnswerBean.getCurrentSored())
				,OBTAIN_EXAM_RESULT_TASK);

	}

	@Override
	public void onSuccess(String taskName, String content) {
		// Handles only the submission task. It drops any locally cached failed submission for this
		// exam, opens the result screen, caches the answer together with the parsed reply, and
		// then finishes.
		if(OBTAIN_EXAM_RESULT_TASK.equals(taskName)){
			// 删除本地未提交
			TestResultUtil.deleFailCache(this, examId);
			JumpUtils.startToTalResultAction(this, myAnswerBean,
					JSON.parseObject(content, SubmitResultBean.class));
			Toaster.show(this, "提交测试成功");
			if(mTestResultBean == null){
				mTestResultBean = new TestResultBean();
			}
			mTestResultBean.setMyAnswerBean(myAnswerBean);
			mTestResultBean.setSubmitResultBean(
					JSON.parseObject(content, SubmitResultBean.class));
			
			TestResultUtil.subToDisCache(this, mTestResultBean);
			finish();
		}
		
	}
	
	@Override
	public void onFailure(String taskName, Throwable error) {
		// Runs for any failed task; the answer bean is kept on the device without a server result,
		// and the screen stays open.
		Toaster.show(this, "提交数据失败，请切换至网络较好的情况下再次测试和提交");
		if(mTestResultBean == null){
			mTestResultBean = new TestResultBean();
		}
		mTestResultBean.setMyAnswerBean(myAnswerBean);
		// 把提交失败的信息存放本地
		TestResultUtil.subFailToCache(this, mTestResultBean);
	}

	/**
	 * 返回键监听事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Clears the shared choices and marks before finishing, as a back press does.
		if (item.getItemId() == android.R.id.home) {
			clearCache();
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/*
	 * 清空答题信息
	 */
	private void clearCache() {
		// Nulls the shared option map and marks in YouBangContext so they do not carry past this
		// screen; the local maps are left unchanged.
		YouBangContext instance = YouBangContext.getInstance();
		instance.setmItemOptionChoose(null);
		instance.setmMark(null);
	}

	Timer timer = new Timer();
	/**
	 * Timer runs this on a background thread, so the body is posted with runOnUiThread before it
	 * touches mLimit and the views.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			runOnUiThread(new Runnable() { // UI thread
				@Override
				public void run() {
					mLimit--;
					if (mTvMaxtime != null) {
						mTvMaxtime.setText("限时 "
								+ TimeUtils.setTimeChange(mLimit + ""));
					}

					// With a 60-second limit the label reaches 0 on tick 60, and tick 61 submits
					// at -1. Cancelling first stops any further ticks.
					if (mLimit < 0) {
						timer.cancel();
						subMitAnswer();
						return;
					}
				}
			});
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops new ticks, but a Runnable already posted can still run after unbind,
		// which is why the tick checks mTvMaxtime for null.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		ButterKnife.unbind(this);
	}

	// 复写返回键，清空答题信息
	@Override
	public void onBackPressed() {
		clearCache();
		super.onBackPressed();
	}

	/**
	 * Adds the option to the item's list once, creating the list on first use.
	 */
	@Override
	public void setErrowChoose(String examItem, String examOption) {
		if (mItemErrowChoose.containsKey(examItem)) {
			List<String> list = mItemErrowChoose.get(examItem);
			if (!list.contains(examOption)) {
				list.add(examOption);
			}
		} else {
			List<String> list = new ArrayList<String>();
			list.add(examOption);
			mItemErrowChoose.put(examItem, list);
		}
		myAnswerBean.setmItemErrowChoose(mItemErrowChoose);
	}

	/**
	 * Same merge for chosen options: choosing "B" twice leaves ["B"]. The map then goes to both
	 * the bean and the context.
	 */
	@Override
	public void setMyChoose(String examItem, String examOption) {
		if (mItemOptionChoose.containsKey(examItem)) {
			List<String> list = mItemOptionChoose.get(examItem);
			if (!list.contains(examOption)) {
				list.add(examOption);
			}
		} else {
			List<String> list = new ArrayList<String>();
			list.add(examOption);
			mItemOptionChoose.put(examItem, list);
		}
		
		myAnswerBean.setmItemOptionChoose(mItemOptionChoose);
		YouBangContext.getInstance().setmItemOptionChoose(
				mItemOptionChoose);
	}

	/**
	 * Removes the option from both maps, dropping an item's entry when it was the only option, so
	 * the item stops counting as finished. An option that is absent changes nothing.
	 */
	@Override
	public void setUnChecked(String examItem, String examOption) {
		if (mItemOptionChoose.containsKey(examItem)) {
			List<String> list = mItemOptionChoose.get(examItem);
			if (list.contains(examOption)) {
				if (list.size() == 1) {
					mItemOptionChoose.remove(examItem);
				} else {
					list.remove(examOption);
				}
			}
		}

		if (mItemErrowChoose.containsKey(examItem)) {
			List<String> list = mItemErrowChoose.get(examItem);
			if (list.contains(examOption)) {
				if (list.size() == 1) {
					mItemErrowChoose.remove(examItem);
				} else {
					list.remove(examOption);
				}
			}
		}
		mViewPager.refreshDrawableState();
	}

}
