/*
 * Shows one test's summary from the service and lets the user start the test or open a locally
 * cached result. The summary covers the title, question count, time limit, last attempt, time
 * used, completion rate and correctness rate. At start it reads the user id and exam id. If a
 * failed submission is cached for this exam, it offers to resend it, and then it requests the exam
 * details. Both network tasks report back through onSuccess and onFailure, which tell them apart
 * by tag string. After a successful resend it clears the failure cache, hands the answers and
 * parsed response to TestResultUtil.subToDisCache, opens the result screen and closes itself.
 */
package com.briviza.mobile.study.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.base.BaseToolBarActivity;
import com.briviza.mobile.study.bean.MyAnswerBean;
import com.briviza.mobile.study.bean.SubmitResultBean;
import com.briviza.mobile.study.bean.TestDetailBean;
import com.briviza.mobile.study.bean.TestResultBean;
import com.briviza.mobile.study.util.JumpUtils;
import com.briviza.mobile.study.util.TestResultUtil;
import com.briviza.mobile.study.util.TimeUtils;

import me.pelsatix.android.util.SettingUtils;
import me.pelsatix.android.util.Toaster;

/**
 * 考试详情
 */
public class GoTestActivity extends BaseToolBarActivity {

    TextView mTestTitle;
    TextView mTestTotalNum;
    TextView mTestMaxtime;
    TextView mTvLastTime;
    TextView mTvUseTime;
    TextView mTvFinshedPercent;
    TextView mTvScored;
    TextView test_result;
    ImageButton mBtnGotoTest;

    /**
     * Tag shared by commitServer, onSuccess and onFailure. The detail task instead uses the
     * literal "OBTAIN_EXAM_DETAIL_TASK" in three places, and all three must match exactly.
     */
    private static String OBTAIN_EXAM_RESULT_TASK = "OBTAIN_EXAM_RESULT_TASK";

    /**
     * Stays null until the detail response is parsed; onClick checks it before starting the test.
     */
    private TestDetailBean testDetailBean;
    private String userId;
    private String examId;
    /**
     * Set only when initData finds a cached failed submission. commitServer and the resend-success
     * branch both read it.
     */
    private MyAnswerBean myAnswerBean;
    /**
     * Created on the first successful resend and reused after that.
     */
    private TestResultBean mTestResultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_test);
        // Binding must come before initData, because onSuccess writes into these views.
        ButterKnife.bind(this);

        initData();

    }

    private void initData() {
        // 获取用户id
        userId = SettingUtils.get(this, "UserId", "");
        //获取试卷Id
        Bundle arg = getIntent().getExtras();
        // Expects the launching intent to carry an "ExamId" extra.
        examId = arg.getString("ExamId");

        // Restores the answers from the earlier failed submission and asks the user what to do.
        // The detail request below is still sent while the dialog is open.
        if (TestResultUtil.isTestSubFailResult(this,examId)) {
            myAnswerBean = TestResultUtil.getTestSubFailResult(this, examId).getMyAnswerBean();

            commitDialog();
        }

        // Runs asynchronously; the response comes back in onSuccess with this tag.
        executeTask(mService.obtainExamDetail(userId, examId), "OBTAIN_EXAM_DETAIL_TASK");

    }

    @Override
    public void onSuccess(String type, String result) {
        if ("OBTAIN_EXAM_DETAIL_TASK".equals(type)) {
            testDetailBean = JSON.parseObject(result, TestDetailBean.class);
            mTestTitle.setText(testDetailBean.title);
            mTestTotalNum.setText("共" + testDetailBean.itemCount + "题");

            mTestMaxtime.setText("限时 " + TimeUtils.setTimeChange(testDetailBean.durationLimit));
            // An empty examTime means the test was never finished, so the "not yet completed" text
            // is shown instead of a relative time.
            if ("".equals(testDetailBean.examTime))
                mTvLastTime.setText("您还没有完成该测试");
            else
                mTvLastTime.setText(TimeUtils.distanceNow(testDetailBean.examTime));

            // Shows the result link only for a non-formal exam that also has a locally stored
            // result. For example, formalExam=false with a cached result gives VISIBLE, while
            // formalExam=true always gives GONE.
            test_result.setVisibility(!testDetailBean.formalExam && TestResultUtil.isTestResult(this,examId)?View.VISIBLE:View.GONE);

            // An empty field is shown as "--". The same rule applies to the completion and
            // correctness rates below.
            if ("".equals(testDetailBean.duration)) {
                mTvUseTime.setText("用时          --");
            } else {

                mTvUseTime.setText("用时          " + TimeUtils.setTimeChange(testDetailBean.duration));
            }
            if ("".equals(testDetailBean.finishPercent))
                mTvFinshedPercent.setText("完成率        --");
            else
                mTvFinshedPercent.setText("完成率        " + testDetailBean.finishPercent+"%");

            if ("".equals(testDetailBean.correctPercent))
                mTvScored.setText("正确率   --" );
            else
                mTvScored.setText("正确率   " + testDetailBean.correctPercent+"%");
        } else if (OBTAIN_EXAM_RESULT_TASK.equals(type)) {
            // Clears the failure cache first, so the resend prompt does not appear on the next
            // visit.
            TestResultUtil.deleFailCache(GoTestActivity.this,examId);
            // The response is parsed here and again a few lines below, giving two separate
            // SubmitResultBean objects.
            JumpUtils.startToTalResultAction(this, myAnswerBean, JSON.parseObject(result, SubmitResultBean.class));
            Toaster.show(this,"提交测试成功");

            if (mTestResultBean == null){
                mTestResultBean = new TestResultBean();
            }
            mTestResultBean.setMyAnswerBean(myAnswerBean);
            mTestResultBean.setSubmitResultBean(JSON.parseObject(result, SubmitResultBean.class));
            TestResultUtil.subToDisCache(this,mTestResultBean);
            // Closes this screen, so going back does not return to a summary that is now out of
            // date.
            finish();
        }
    }

    /**
     * Bound to the start button. Until the detail response arrives, it only shows a "please wait"
     * toast. Once the test is started, this screen is closed.
     */
    public void onClick() {
        if (testDetailBean != null) {
            JumpUtils.startDoingTestAction(this, testDetailBean, userId, examId);

            finish();
        } else
            Toast.makeText(this, "正在初始化数据，请稍后操作", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Offers three choices. Submit calls commitServer. The neutral button deletes the cached
     * failed submission, so the prompt never returns. "暂不" only dismisses and keeps the cache, so
     * the prompt appears again next time. Touching outside the dialog does not dismiss it.
     */
    private void commitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提交提示");
        builder.setMessage("是否提交上次测试（取消：则会清除上次测试结果，以后不再提醒）");
        builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commitServer();
                dialog.dismiss();

            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TestResultUtil.deleFailCache(GoTestActivity.this,examId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final Dialog dialog = builder.create();
        dialog.setOwnerActivity(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sends the saved answer figures. This depends on myAnswerBean, which initData sets just
     * before showing the only dialog that leads here.
     */
    private void commitServer(){

        executeTask(mService.obtainExamResult(userId, examId, myAnswerBean.getCorrectPercent(), myAnswerBean.getFinishPercent(),
                        myAnswerBean.getStartTime(), myAnswerBean.getDuration(), myAnswerBean.getCurrentSored()),
                OBTAIN_EXAM_RESULT_TASK);
    }

    @Override
    public void onFailure(String tag, Throwable error) {
        // A failed resend leaves the failure cache in place, so the prompt returns on the next
        // entry. Tags not listed here are ignored.
        if (OBTAIN_EXAM_RESULT_TASK.equals(tag)) {
            Toaster.show(this, "提交数据失败，请切换至网络较好的情况下再次测试和提交");
        } else if ("OBTAIN_EXAM_DETAIL_TASK".equals(tag)) {
            Toaster.show(this, "获取考试信息失败，请检查网络后重新进入");
        }
    }

    public void onViewClicked() {
        // Reads the cached result twice, once for the answers and once for the submission result.
        // The link is shown only if a cached result existed when the details loaded.
        JumpUtils.startToTalResultAction(this, TestResultUtil.getTestResult(this,examId).getMyAnswerBean(), TestResultUtil.getTestResult(this,examId).getSubmitResultBean());
    }
}
