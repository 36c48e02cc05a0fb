/*
 * Drives DetailActivity against StudyServer under Robolectric: the resume question, the five tabs,
 * chapter switching, and how learning records are sent, kept while offline and reported back as
 * learned time. Each test signs in with the network up and opens screens through start, which
 * keeps every controller in screens so leave can destroy them. The player is reached through
 * answer once the resume dialog is answered, and its state callbacks are called directly in place
 * of real playback. minutes moves the main looper's clock to fire the player's timers, and
 * learnedTime polls the server over HTTP before reading a fresh detail screen.
 */
package com.briviza.mobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.jzvd.JZMediaSystem;

import com.activeandroid.query.Select;
import com.briviza.mobile.study.LocalData;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.LearningTab;
import com.briviza.mobile.study.player.MyPlayer;
import com.briviza.mobile.study.util.TimeUtils;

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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

/** Course detail, its player and the learning records; the player reads the host's clock, which the tests move on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.briviza.mobile.study.player", qualifiers = "h1000dp")
public class DetailActivityTest {

    /**
     * Every controller built by start, in opening order; tests index into it, so screens.get(1) is
     * the first detail when MainActivity was opened first, and learnedTime's screens are added
     * here too.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void signIn() {
        // Signs in through LocalData before each test; network(true) makes the connectivity
        // manager report connected Wi-Fi, which the offline test later turns off.
        LocalData.signIn();
        network(true);
    }

    @After
    public void leave() {
        // Destroys every screen opened during the test, including those opened inside learnedTime.
        for (ActivityController<?> screen : screens) screen.destroy();
    }

    @Test
    public void detailTabsResumeAtTheBookmarkAndSwitchChapters() throws Exception {
        // sent earlier: 90 s of 1.1, stopped at 01:30, and an attempt at the first exam
        call("commitLearningLog.jsp?startTime=2024-06-01+10:00:00&duration=90&courseId=c101&chapterId=ch10111&bookmark=90&type=4&l_type=online");
        // Records an attempt at exam e101 with score 80, which the tests tab later shows as 80%.
        call("submitExamResult.jsp?examId=e101&correctPercent=80.0&finishPercent=100.0&examTime=2024-06-01+11:00:00&duration=300&score=80");
        // Because a bookmark exists for the course, opening the detail asks whether to resume; the
        // question is read back as the latest dialog.
        DetailActivity detail = start(DetailActivity.class, "c101");
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("提示", "是否确认接着上次播放?", "取消", "确定"), StudyLauncher.shownTexts(question.getWindow().getDecorView()));
        // Choosing 确定 resumes: the player gets the bookmarked chapter's file and a seek of 90 000
        // ms, the 90-second bookmark times 1000.
        MyPlayer player = answer(detail, DialogInterface.BUTTON_POSITIVE);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("files/ch10111.mp4"));
        assertEquals(90000, player.seekToInAdvance);

        assertEquals(Arrays.asList("详情", "章节", "测试", "参考资料", "通过规则"), StudyLauncher.shownTexts(detail.findViewById(R.id.tablayout)));
        // The detail tab shows the course data and the learned time, where the 90-second record
        // sent above formats as 01:30.
        assertTrue(tab(detail, 0).containsAll(Arrays.asList("保险基础知识", "开课机构：北京分公司", "课程时长：20:00", "01:30")));
        // A chapter row holds title, size, the chapter's learned time and its length; 01:30 again
        // comes from the 90-second record.
        assertEquals(Arrays.asList("1.1 什么是保险", "272B", "01:30", "05:00"), chapterRow(detail, "1.1 什么是保险"));
        assertTrue(tab(detail, 2).containsAll(Arrays.asList("保险基础知识测试", "限时：10:00", "共5题", "80%", "保险合同练习")));
        // The go-to-test button starts GoTestActivity with the exam id under the key ExamId;
        // Robolectric only records the intent here.
        detail.findViewById(R.id.test_goto_test).performClick();
        Intent test = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("e101", test.getStringExtra("ExamId"));
        assertTrue(tab(detail, 3).containsAll(Arrays.asList("保险条款汇编", "保险概述讲解视频")));
        assertTrue(tab(detail, 4).containsAll(Arrays.asList("08:00 第一章 保险概述", "60 保险基础知识测试")));

        // Switching to chapter 1.2 loads its file and resets the seek position to 0, as that
        // chapter has no bookmark.
        chapterTitle(detail, "1.2 保险的职能").performClick();
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("files/ch10112.mp4"));
        assertEquals(0, player.seekToInAdvance);
    }

    @Test
    public void theChapterListShowsTheLearnedTimeOfThePlayingChapter() {
        DetailActivity detail = start(DetailActivity.class, "c101");
        // Declining the resume question with 取消 leaves the seek position at 0.
        MyPlayer player = answer(detail, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, player.seekToInAdvance);
        player.onStatePlaying();
        // The progress callbacks are called as the device player would call them; the second
        // reports 30 000 ms of a 300 000 ms chapter, which the row shows as 00:30 of 05:00.
        player.onProgress(0, 0, 300000);
        player.onProgress(10, 30000, 300000);
        assertEquals(Arrays.asList("1.1 什么是保险", "272B", "00:30", "05:00"), chapterRow(detail, "1.1 什么是保险"));
    }

    @Test
    public void thePlayedTimeIsSentAndTheNextDetailShowsIt() {
        start(MainActivity.class, null);
        MyPlayer player = answer(start(DetailActivity.class, "c101"), DialogInterface.BUTTON_NEGATIVE);
        player.onStatePlaying();
        minutes(1); // the one-minute timer
        // Completing playback after a minute of playing sends the record; learnedTime then waits
        // for the server's course total to reach 60 seconds and reads 01:00 from a new detail.
        player.onStateAutoComplete();
        assertEquals("01:00", learnedTime("c101", 60));
    }

    @Test
    public void offlineRecordsAreKeptOnePerStartTimeAndEachDeletedAfterItIsSent() {
        start(MainActivity.class, null);
        // With the network down, records are stored locally as LearningTab rows, which kept reads
        // back as durations in seconds.
        network(false);
        MyPlayer player = answer(start(DetailActivity.class, "c101"), DialogInterface.BUTTON_NEGATIVE);
        player.onStatePlaying();
        minutes(1);
        // One minute of play stores a single record of 60 seconds.
        assertEquals(Arrays.asList("60"), kept());
        player.onStatePause();
        minutes(1);
        // The paused minute adds nothing, since time is only counted while playing.
        assertEquals(Arrays.asList("60"), kept());
        player.onStatePlaying();
        minutes(1);
        // Playing again in the same session raises the same record to 120 instead of adding a row,
        // since rows are kept one per start time.
        assertEquals(Arrays.asList("120"), kept());
        // Captures the current time so the wait below ends once a later second begins; a new
        // session in the same second would share the start time and fold into the first record.
        final String first = TimeUtils.getCurrentTimeCalendar();
        StudyLauncher.waitFor(new Callable<Boolean>() { // the next session starts in a later second
            public Boolean call() {
                return !first.equals(TimeUtils.getCurrentTimeCalendar());
            }
        }, 2000);
        // Completing and replaying starts a new session, so its minute is stored as a second
        // record, 60, after the 120.
        player.onStateAutoComplete();
        player.startButton.performClick(); // plays it again
        player.onStatePlaying();
        minutes(1);
        assertEquals(Arrays.asList("120", "60"), kept());

        StudyServer.data().getJSONArray("courses").remove(0); // the server refuses them
        // On reconnecting the records are offered again, but with the course removed from the
        // server data both are refused and stay.
        networkComesBack();
        assertEquals(Arrays.asList("120", "60"), kept());
        MyPlayer other = answer(start(DetailActivity.class, "c102"), DialogInterface.BUTTON_NEGATIVE);
        other.onStatePlaying();
        minutes(1); // a record of another course is sent as it plays, and the refused ones stay kept
        assertEquals(Arrays.asList("120", "60"), kept());
        // Restoring the server data and reconnecting sends both; each is deleted once sent, and
        // the course total becomes 120 + 60 = 180 seconds, shown as 03:00.
        StudyServer.reset();
        networkComesBack();
        StudyLauncher.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return kept().isEmpty();
            }
        }, 5000);
        assertEquals(Arrays.asList(), kept());
        assertEquals("03:00", learnedTime("c101", 180));
    }

    @Test
    public void switchingChaptersAndLeavingTheScreenSendTheRecordsWithTheirBookmarks() {
        start(MainActivity.class, null);
        DetailActivity detail = start(DetailActivity.class, "c101");
        MyPlayer player = answer(detail, DialogInterface.BUTTON_NEGATIVE);
        // playAt fixes the reported position at 90 000 ms, so the record for 1.1 carries that
        // bookmark.
        playAt(player, 90000);
        // Half a minute on 1.1 plus a third of a minute on 1.2 make the 50 seconds checked below.
        minutes(0.5);
        // Switching chapters sends the record of 1.1.
        chapterTitle(detail, "1.2 保险的职能").performClick();
        playAt(player, 20000);
        minutes(1.0 / 3);
        // Pausing and stopping the detail screen sends the record of 1.2.
        screens.get(1).pause().stop();

        assertEquals("00:50", learnedTime("c101", 50));
        // The detail opened inside learnedTime, screens.get(2), offers to resume and seeks to
        // 1.1's bookmark of 90 000 ms.
        assertEquals(90000, answer((DetailActivity) screens.get(2).get(), DialogInterface.BUTTON_POSITIVE).seekToInAdvance);
    }

    /**
     * Sends a request to the server's app/ path with the test user's id appended, opening and
     * closing the stream so the request is made; the reply body is ignored.
     */
    private static void call(String query) throws Exception {
        new URL(StudyServer.start() + "app/" + query + "&userId=0986-000012345").openStream().close();
    }

    /**
     * Builds the activity through its full setup with courseId as an extra, keeps its controller
     * in screens, settles pending work and returns the new activity; courseId may be null, as for
     * MainActivity.
     */
    private <T extends Activity> T start(Class<T> type, String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("courseId", courseId);
        screens.add(Robolectric.buildActivity(type, intent).setup());
        StudyLauncher.settle();
        return type.cast(screens.get(screens.size() - 1).get());
    }

    /** Answers the resume question; answers the player, which the device would now prepare. */
    private static MyPlayer answer(DetailActivity detail, int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Settling after the click lets the chosen start position reach the player before it is
        // read.
        StudyLauncher.settle();
        // The player view is read after answering, so its data source and seekToInAdvance hold
        // what the detail set up.
        return (MyPlayer) detail.findViewById(R.id.id_videoView);
    }

    /** The device's media part, playing at a position. */
    private static void playAt(MyPlayer player, final long position) {
        // Replaces the player's media interface with one whose position is fixed and whose pause
        // does nothing, so any record made now carries the given position as its bookmark.
        player.mediaInterface = new JZMediaSystem(player) {
            @Override
            public long getCurrentPosition() {
                return position;
            }

            @Override
            public void pause() {
            }
        };
        // Entering the playing state starts what the timers measure.
        player.onStatePlaying();
    }

    private static void minutes(double minutes) {
        // Advances the main looper's clock by the given minutes, running every task due in that
        // span, then settles; 0.5 minutes is 30 000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (minutes * 60000)));
        StudyLauncher.settle();
    }

    private static void network(boolean up) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Sets the active network to a Wi-Fi NetworkInfo that is connected or disconnected; this
        // only changes what the connectivity manager reports, while networkComesBack goes through
        // StudyLauncher.networkComes.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    private static void networkComesBack() {
        // Settling afterwards lets the resending that the returning network starts run before the
        // next check.
        StudyLauncher.networkComes(ConnectivityManager.TYPE_WIFI);
        StudyLauncher.settle();
    }

    private static List<String> kept() {
        List<String> durations = new ArrayList<>();
        // Reads every stored LearningTab row and collects its duration string, in query order.
        for (Object tab : new Select().from(LearningTab.class).execute()) durations.add(((LearningTab) tab).duration);
        return durations;
    }

    /** Once the stand-in has the seconds: the learned time that the course's detail shows. */
    private String learnedTime(final String courseId, final int seconds) {
        // Polls the course-total endpoint for up to 5000 ms until the first token of the reply
        // contains the seconds in quotes, then opens a new detail, which is also added to screens,
        // and reads tv_totalHour.
        StudyLauncher.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String url = StudyServer.start() + "app/totalLearningTimeOfCourse.jsp?userId=0986-000012345&courseId=" + courseId;
                return new Scanner(new URL(url).openStream(), "UTF-8").next().contains("\"" + seconds + "\"");
            }
        }, 5000);
        return ((TextView) start(DetailActivity.class, courseId).findViewById(R.id.tv_totalHour)).getText().toString();
    }

    private static List<String> tab(DetailActivity detail, int position) {
        ((TabLayout) detail.findViewById(R.id.tablayout)).getTabAt(position).select();
        // Settling after the selection lets the pager show that page before texts are collected
        // from the whole viewpager.
        StudyLauncher.settle();
        return StudyLauncher.shownTexts(detail.findViewById(R.id.viewpager));
    }

    private static TextView chapterTitle(DetailActivity detail, String title) {
        // Switches to the chapters tab and expands the first group so its chapter rows are laid
        // out as children.
        tab(detail, 1);
        ExpandableListView chapters = (ExpandableListView) detail.findViewById(R.id.epListview);
        chapters.expandGroup(0);
        StudyLauncher.settle();
        // Only rows laid out as children are searched; a title not among them fails with the texts
        // that are shown.
        for (int i = 0; i < chapters.getChildCount(); i++) {
            TextView row = (TextView) chapters.getChildAt(i).findViewById(R.id.charper_title);
            if (row != null && title.contentEquals(row.getText())) return row;
        }
        throw new AssertionError(title + " not shown in " + StudyLauncher.shownTexts(chapters));
    }

    private static List<String> chapterRow(DetailActivity detail, String title) {
        // Walks up from the title to its charper_layout ancestor so the whole row's texts are
        // returned.
        View row = chapterTitle(detail, title);
        while (row.getId() != R.id.charper_layout) row = (View) row.getParent();
        return StudyLauncher.shownTexts((ViewGroup) row);
    }
}
