/*
 * Runs the exam screens on the practice exam e102: the exam detail, answering, marking, the
 * question list, submission when the time runs out, the result pages, and a failed submission kept
 * for later. open builds whichever activity an intent names and keeps its controller for close;
 * next chains this from the intent the previous screen started, so a test follows detail, doing,
 * list and result screens as the app hands them on. click finds an option by its text and taps its
 * parent row, and texts gathers the visible strings the checks compare against. Some tests shorten
 * the exam's time limit in the server data to reach submission at zero.
 */
package com.briviza.mobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briviza.mobile.study.LocalData;
import com.briviza.mobile.study.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

/** The exam jobs on the practice exam e102 (判断 i6: 错误 right; 单选 i7: 15天 right; 多选 i8: all three right). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ExamTest {

    /**
     * Every controller built by open, in order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() {
        LocalData.signIn();
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.destroy(); // stops the count-down timers
        }
    }

    @Test
    public void examDetailShowsTheExamTheLastAttemptAndTheKeptResult() {
        // Before any attempt the detail shows three questions and a limit of 05:00, with the
        // result entry hidden.
        GoTestActivity detail = detail();
        assertTrue(texts(detail).containsAll(Arrays.asList("保险合同练习", "共3题", "限时 05:00", "您还没有完成该测试", "完成率        --")));
        assertFalse(detail.findViewById(R.id.test_result).isShown());

        // Answering only the first question with the right 错误 gives one of three answered, 33.3%,
        // and its 30 points, 30.0%.
        DoingTestActivity doing = begin(detail);
        click(doing, "错误");
        submit(doing);

        detail = detail();
        assertTrue(texts(detail).containsAll(Arrays.asList("刚刚", "完成率        33.3%", "正确率   30.0%")));
        assertTrue(texts(detail).stream().anyMatch(t -> t.matches("用时 +00:0\\d"))); // the duration sent
        // The result entry opens the result page with one right answer.
        detail.findViewById(R.id.test_result).performClick();
        assertTrue(texts(next(detail)).contains("正确数：1"));
    }

    @Test
    public void answeringKeepsOneOrSeveralOptionsMarksAndSubmitsAtZero() {
        // Shortens the second exam's durationLimit to 5 so the countdown reaches zero within the
        // waits below.
        StudyServer.data().getJSONArray("exams").getJSONObject(1).put("durationLimit", "5");
        final DoingTestActivity doing = begin(detail());
        assertTrue(texts(doing).containsAll(Arrays.asList("1 【判断题 第1题/共1题 30分】", "2 【单选题 第1题/共1题 30分】",
                "3 【多选题 第1题/共1题 40分】", "合同的要素包括？")));
        // Tapping 错误 after 正确 replaces the judgement answer, while 主体 and 客体 both stay checked on
        // the multiple-choice question.
        click(doing, "正确");
        click(doing, "错误");
        click(doing, "5天");
        click(doing, "主体");
        click(doing, "客体");
        // checked walks the pager's views and collects the option titles of the checked boxes.
        assertEquals(new HashSet<>(Arrays.asList("错误", "5天", "主体", "客体")), checked(doing.findViewById(R.id.vp_sliding_item)));
        TextView mark = (TextView) doing.findViewById(R.id.tv_mark);
        // The mark button toggles the label between 取消标记 and 标记本题; idling between taps lets the
        // first take effect.
        doing.findViewById(R.id.btn_mark).performClick();
        assertEquals("取消标记", mark.getText().toString());
        idle();
        doing.findViewById(R.id.btn_mark).performClick();
        assertEquals("标记本题", mark.getText().toString());

        final TextView limit = (TextView) doing.findViewById(R.id.test_maxtime);
        // Waits until the countdown shows three seconds or less, then for the activity to finish,
        // which the submission at zero does.
        assertTrue(StudyLauncher.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return limit.getText().toString().matches("限时 00:0[0-3]");
            }
        }, 5000));
        waitFinished(doing);
        // At zero the exam is submitted without a tap and the success toast shows.
        assertEquals("限时 00:00", limit.getText().toString());
        assertEquals("提交测试成功", ShadowToast.getTextOfLatestToast());
        // the wrong 5天 counts as wrong; 多选 without 内容 is not right
        assertTrue(texts(next(doing)).containsAll(Arrays.asList("正确数：1", "错误数：2")));
    }

    @Test
    public void questionListShowsEachStateGoesBackAndSubmitsAtZero() {
        // A limit of 6 leaves time to use the question list before it runs out.
        StudyServer.data().getJSONArray("exams").getJSONObject(1).put("durationLimit", "6");
        DoingTestActivity doing = begin(detail());
        click(doing, "错误");
        // Marking question 1 after answering it makes the list show both 已标记 and 已答.
        doing.findViewById(R.id.btn_mark).performClick();
        StudyLauncher.settle();
        doing.findViewById(R.id.btn_list).performClick();
        Intent list = shadowOf(doing).getNextStartedActivity();
        JumpMarkActivity jump = open(list);
        assertEquals(Arrays.asList("第1题", "合同成立即生效。", "已标记", "已答"), StudyLauncher.shownTexts(row(jump, 0)));
        assertEquals(Arrays.asList("第3题", "合同的要素包括？", "未答"), StudyLauncher.shownTexts(row(jump, 2)));
        // Tapping row 2 ends the list with result code 12; handing that result back to the doing
        // screen moves its pager to item 2, the third question.
        row(jump, 2).performClick();
        assertEquals(12, shadowOf(jump).getResultCode());
        shadowOf(doing).receiveResult(list, 12, shadowOf(jump).getResultIntent());
        assertEquals(2, ((ViewPager) doing.findViewById(R.id.vp_sliding_item)).getCurrentItem());

        StudyLauncher.settle();
        doing.findViewById(R.id.btn_list).performClick();
        // The list opened again runs its own countdown; at zero it finishes with result code 22
        // and starts the result page.
        jump = open(shadowOf(doing).getNextStartedActivity());
        waitFinished(jump);
        assertEquals("限时 00:00", ((TextView) jump.findViewById(R.id.test_maxtime)).getText().toString());
        assertEquals(22, shadowOf(jump).getResultCode());
        assertTrue(next(jump) instanceof TotalResultActivity);
    }

    @Test
    public void submitShowsTheResultWithEachQuestionAndItsAnswer() {
        // 错误, 5天 and all three options score 30 + 0 + 40 = 70, two right and one wrong, above the
        // pass line of 60.
        DoingTestActivity doing = begin(detail());
        click(doing, "错误");
        click(doing, "5天");
        click(doing, "主体");
        click(doing, "客体");
        click(doing, "内容");
        TotalResultActivity result = submit(doing);
        assertTrue(texts(result).containsAll(Arrays.asList("正确率：70.0%", "正确数：2", "错误数：1",
                "您创造了该测试的个人最好成绩，将计入测试成绩!", "恭喜您，本次测试通过！（得分70分，及格线60分）")));
        RecyclerView rows = (RecyclerView) result.findViewById(R.id.result_list);
        // Rows 0 and 2 show the right mark and row 1, the single-choice question, the wrong mark.
        for (int i = 0; i < 3; i++) {
            assertEquals(i != 1, rows.getChildAt(i).findViewById(R.id.img_right).isShown());
            assertEquals(i == 1, rows.getChildAt(i).findViewById(R.id.img_errow).isShown());
        }
        // Opening row 1 shows its question with the right answer B and the chosen A.
        rows.getChildAt(1).performClick();
        assertTrue(texts(next(result)).containsAll(Arrays.asList("2.犹豫期一般为几天？", "正确答案：B", "您的答案：A")));

        TotalResultActivity again = submit(begin(detail())); // a second attempt, no better
        assertTrue(texts(again).contains("最好成绩70,本次未能超越，不会计入测试成绩!"));
    }

    @Test
    public void failedSubmissionIsKeptAndOfferedAgain() {
        // failOnce leaves an unsent submission; the next detail asks about it, and 暂不 puts it off.
        failOnce();
        answerDialog(DialogInterface.BUTTON_NEGATIVE); // 暂不
        // Asked again on a new detail, 提交 sends the kept submission, toasts success and opens the
        // result with one wrong answer.
        GoTestActivity detail = answerDialog(DialogInterface.BUTTON_POSITIVE); // 提交
        StudyLauncher.settle();
        assertEquals("提交测试成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(next(detail)).contains("错误数：1"));
        // Once it is sent, a new detail asks nothing.
        assertFalse(dialogShownOn(detail()));

        failOnce();
        // After a second failure, 取消 drops the question for good: the next detail shows no dialog.
        answerDialog(DialogInterface.BUTTON_NEUTRAL); // 取消
        assertFalse(dialogShownOn(detail()));
    }

    private void failOnce() {
        // Answers wrong, empties the server's users so the submit is refused, checks the failure
        // toast and that no result page opens, then resets the server data for what follows.
        DoingTestActivity doing = begin(detail());
        click(doing, "正确");
        StudyServer.data().getJSONArray("users").clear();
        doing.findViewById(R.id.btn_submit).performClick();
        StudyLauncher.settle();
        assertEquals("提交数据失败，请切换至网络较好的情况下再次测试和提交", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(doing).getNextStartedActivity());
        StudyServer.reset();
    }

    private GoTestActivity answerDialog(int button) {
        // Opens a new detail, requires the question dialog to belong to it, clicks the given
        // button and idles the looper.
        GoTestActivity detail = detail();
        assertTrue(dialogShownOn(detail));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
        return detail;
    }

    private static boolean dialogShownOn(Activity activity) {
        // Only the latest dialog counts, and only while it is showing and owned by this activity.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getOwnerActivity() == activity;
    }

    // the exam detail, as a course's tests tab opens it (JumpUtils.startGoTestAction)
    private GoTestActivity detail() {
        return open(new Intent(RuntimeEnvironment.getApplication(), GoTestActivity.class).putExtra("ExamId", "e102"));
    }

    private DoingTestActivity begin(GoTestActivity detail) {
        // The start button of the detail opens the answering screen.
        detail.findViewById(R.id.btn_goto_test).performClick();
        return (DoingTestActivity) next(detail);
    }

    private TotalResultActivity submit(DoingTestActivity doing) {
        // Settling first lets pending answer work finish before the click; settling after lets the
        // submission reach the server and the result page start.
        StudyLauncher.settle();
        doing.findViewById(R.id.btn_submit).performClick();
        StudyLauncher.settle();
        return (TotalResultActivity) next(doing);
    }

    private Activity next(Activity from) {
        // Robolectric only records started intents, so next builds the recorded one; with nothing
        // started the intent is null and the component lookup throws.
        return open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        try {
            ActivityController<T> c = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            opened.add(c);
            StudyLauncher.settle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitFinished(final Activity activity) {
        // Waits up to 8000 ms for the activity to begin finishing and fails the test otherwise.
        assertTrue(StudyLauncher.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        }, 8000));
    }

    private static View row(JumpMarkActivity jump, int i) {
        // Only laid-out children are indexed, so i counts rows as they sit on screen.
        return ((RecyclerView) jump.findViewById(R.id.jump_recyclerView)).getChildAt(i);
    }

    private static List<String> texts(Activity activity) {
        return StudyLauncher.shownTexts(activity.getWindow().getDecorView());
    }

    private static Set<String> checked(View view) {
        // Recurses through the view tree; a checked CheckBox contributes the option_title found
        // through its parent.
        Set<String> titles = new HashSet<>();
        if (view instanceof CheckBox && ((CheckBox) view).isChecked()) {
            titles.add(((TextView) ((View) view.getParent()).findViewById(R.id.option_title)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles.addAll(checked(((ViewGroup) view).getChildAt(i)));
            }
        }
        return titles;
    }

    // taps the option with this title, as a user taps its row
    private static void click(Activity activity, String title) {
        // Takes the first TextView whose text equals the title and clicks its parent row; a title
        // that is not found ends in a NullPointerException.
        View option = find(activity.findViewById(R.id.vp_sliding_item), title);
        ((View) option.getParent()).performClick();
        idle();
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper without moving its clock, so the
        // delayed countdown is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Depth-first, in child order; answers the first match, or null when the subtree has none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
