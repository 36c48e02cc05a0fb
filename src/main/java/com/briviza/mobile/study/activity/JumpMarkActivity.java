/*
 * Shows a timed test's title, question count and remaining time above a list of its exam items,
 * and submits the result when time runs out. initData reads the answer bean and the limit from the
 * Intent extras and starts a one-second timer. Each tick runs on the UI thread and counts limtTime
 * down; once it goes negative, the tick scores the answers, fills the bean and sends it through
 * executeTask. onSuccess parses the reply, opens the result screen and finishes with result code
 * 22.
 */
package com.briviza.mobile.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.adapter.MyJumpAdapter;
import com.briviza.mobile.study.app.YouBangContext;
import com.briviza.mobile.study.base.BaseToolBarActivity;
import com.briviza.mobile.study.bean.MyAnswerBean;
import com.briviza.mobile.study.bean.SubmitResultBean;
import com.briviza.mobile.study.bean.TestDetailBean;
import com.briviza.mobile.study.util.JumpUtils;
import com.briviza.mobile.study.util.SoredUtil;
import com.briviza.mobile.study.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.pelsatix.android.util.Toaster;

public class JumpMarkActivity extends BaseToolBarActivity {

    TextView mTvTitle;
    TextView mTvTotalNum;
    TextView mTvMaxtime;

    RecyclerView mRecyclerView;

    private MyAnswerBean myAnswerBean;
    /**
     * Remaining time in timer ticks; the timer fires every 1000 ms, so this counts down by one per
     * second from the Intent's "Limt" extra.
     */
    private int limtTime;
    private String userId;
    private String examId;

    /**
     * Task tag passed to executeTask and compared in onSuccess to pick out the submission reply.
     */
    private static String OBTAIN_EXAM_RESULT_TASK = "OBTAIN_EXAM_RESULT_TASK";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_mark);
        ButterKnife.bind(this);
        initData();
    }

    Timer timer = new Timer();
    // Counts the time limit down once per second and submits automatically when it runs out
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With Limt 3 the ticks give 2, 1, 0, -1, so submission happens on the fourth
                    // tick; the zero-delay first tick decrements at once.
                    limtTime--;
                    mTvMaxtime.setText("限时 " + TimeUtils.setTimeChange("" + limtTime));
                    if (limtTime < 0) {
                        timer.cancel();
                        HashMap<String, String> hashMap = SoredUtil.getAnswerSored(myAnswerBean.getmItemOptionChoose(),
                                myAnswerBean.getmItemErrowChoose(), myAnswerBean.testDetailBean);
                        // Pattern ".0" gives one decimal place and no forced integer digit: 75.0
                        // formats as "75.0", 0.5 as ".5".
                        DecimalFormat decimalFormat = new DecimalFormat(".0");
                        int sorednum = Integer.parseInt(hashMap.get("mSored"));
                        int totalSored = Integer.parseInt(hashMap.get("mToTalSored"));
                        // Score as a percentage of the total: mSored 45 of mToTalSored 60 gives
                        // 75.0; the division is done in double, so a zero total yields a
                        // non-finite value rather than an ArithmeticException.
                        double sored = 100.0 * sorednum / Double.valueOf(totalSored);
                        String corrPencent = decimalFormat.format(sored);
                        // Completion rate is the size of the chosen-options collection over the
                        // exam item count, e.g. 7 of 10 gives 70.0.
                        double finish = 100.0 * myAnswerBean.getmItemOptionChoose().size() / Double.valueOf(myAnswerBean.testDetailBean.examItems.size());
                        String finishpencent = decimalFormat.format(finish);
                        String startTime = YouBangContext.getInstance().getInitStudyTime();
                        // Used time and duration both come from the test's full durationLimit, not
                        // from limtTime; this branch only runs once the countdown has passed zero.
                        String duration = myAnswerBean.testDetailBean.durationLimit;
                        myAnswerBean.setUseTime(TimeUtils.setTimeChange(duration));
                        myAnswerBean.setRigntNum(hashMap.get("mRigntNum"));
                        myAnswerBean.setErrowNum(hashMap.get("mErrowNum"));
                        myAnswerBean.setCurrentSored(hashMap.get("mSored"));
                        myAnswerBean.setCorrectPercent(corrPencent);
                        myAnswerBean.setFinishPercent(finishpencent);
                        myAnswerBean.setStartTime(startTime);
                        myAnswerBean.setDuration(duration);
                        submitTestResultTask();
                    }
                }
            });
        }
    };


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        myAnswerBean = bundle.getParcelable("MyAnswerBean");
        limtTime = bundle.getInt("Limt");
        userId = bundle.getString("userId");
        examId = bundle.getString("ExamId");
        // Scheduled with zero delay, but the first tick only posts to the UI thread, so it runs
        // after initData has set the texts below.
        timer.schedule(task, 0, 1000);
        TestDetailBean testDetailBean = myAnswerBean.testDetailBean;
        mTvTitle.setText(testDetailBean.title);
        mTvTotalNum.setText("共" + testDetailBean.itemCount + "题");
        mTvMaxtime.setText("限时 " + TimeUtils.setTimeChange(testDetailBean.durationLimit));
        MyJumpAdapter adapter = new MyJumpAdapter(JumpMarkActivity.this);
        adapter.setDataList(testDetailBean.examItems);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void submitTestResultTask() {
        executeTask(mService.obtainExamResult(userId, examId,
                myAnswerBean.getCorrectPercent(), myAnswerBean.getFinishPercent()
                , myAnswerBean.getStartTime(), myAnswerBean.getDuration()
                , myAnswerBean.getCurrentSored()), OBTAIN_EXAM_RESULT_TASK);
    }


    @Override
    public void onSuccess(String taskName, String result) {
        if (OBTAIN_EXAM_RESULT_TASK.equals(taskName)) {
            SubmitResultBean submitResultBean = JSON.parseObject(result, SubmitResultBean.class);
            JumpUtils.startToTalResultAction(this, myAnswerBean, submitResultBean);
            Toaster.show(this, "提交测试成功");
            setResult(22, new Intent());
            finish();
        }
    }

    @Override
    public void onFailure(String taskName, Throwable error) {
        // Only a toast is shown; the timer is already cancelled, so nothing here resubmits and the
        // activity stays open.
        Toaster.show(this, "提交数据失败，请切换至网络较好的情况下再次测试和提交");
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
