/*
 * Checks LocaDetailActivity on a course stored by LocalData: a downloaded chapter and reference
 * open in the player and in PdfActivity, each row's popup follows a download as it continues,
 * pauses, finishes and is deleted, and a row reused after scrolling keeps only its own progress.
 * open reads the single stored ClassDetailBean and starts the screen with it, so each test stores
 * its data first. set taps a row's set button and returns the texts of the newest popup, and tap
 * clicks a button in that popup and idles. StudyServer.hold stops the file transfer so a download
 * can be caught partway.
 */
package com.briviza.mobile.study.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.briviza.mobile.study.LocalData;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.Reference;
import com.briviza.mobile.study.download.DownloadTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class LocaDetailActivityTest {

    /**
     * The screen under test, set by open.
     */
    private LocaDetailActivity activity;

    @Before
    public void setUp() {
        LocalData.signIn();
    }

    private void open() {
        // executeSingle returns one stored course; each test stores one through LocalData before
        // calling open.
        ClassDetailBean course = new Select().from(ClassDetailBean.class).executeSingle();
        activity = StudyLauncher.start(new Intent(RuntimeEnvironment.getApplication(), LocaDetailActivity.class)
                .putExtra("classDetailBean", course));
    }

    /** Taps the set button of a row of the chapters (tab 1) or references (tab 2); answers the popup's texts. */
    private List<String> set(int tab, int row) {
        // Chapters and references both sit in a charper_recyclerView on their own tab; only the
        // set button's id differs.
        LocalData.row(activity, tab, R.id.charper_recyclerView, row).findViewById(tab == 1 ? R.id.charper_set : R.id.reference_set).performClick();
        return StudyLauncher.shownTexts(popup().getContentView());
    }

    private PopupWindow popup() {
        // The latest popup shown in the application, which is the one the preceding set opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void tap(int id) {
        popup().getContentView().findViewById(id).performClick();
        // Idling lets the popup action's posted work run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheDownloadedChapterOpensTheReferenceAndStoresTheLearnedTime() throws Exception {
        ClassDetailBean course = LocalData.course("c101");
        Chapter chapter = LocalData.chapter(course, 0, 0, true);
        Reference pdf = LocalData.reference(course, 0);
        // Commits 120 seconds of learning for chapter ch10111; once Wi-Fi returns, the screen
        // stores the course total as totalHour 120.
        LocalData.call("app/commitLearningLog.jsp?courseId=c101&chapterId=ch10111&startTime=1&duration=120&bookmark=0&type=4&l_type=x");
        open();
        StudyLauncher.networkComes(ConnectivityManager.TYPE_WIFI);
        assertTrue(StudyLauncher.waitFor(() -> "120".equals(new Select().from(ClassDetailBean.class).<ClassDetailBean>executeSingle().totalHour), 5000));

        // A finished chapter shows 100% and offers 打开 and 删除.
        assertEquals(Arrays.asList("1.1 什么是保险【100%】", "打开", "删除"), set(1, 0));
        tap(R.id.pop_open);
        assertTrue(StudyLauncher.waitFor(() -> activity.mVideoPlayer.jzDataSource != null, 5000));
        // The player is given the local file's path, not a network URL.
        assertEquals(LocalData.file(chapter.downloadUrl).getAbsolutePath(), activity.mVideoPlayer.jzDataSource.getCurrentUrl());

        // A downloaded reference hides its download button.
        assertEquals(View.GONE, LocalData.row(activity, 2, R.id.charper_recyclerView, 0).findViewById(R.id.reference_download).getVisibility());
        assertEquals(Arrays.asList("保险条款汇编【100%】", "打开", "删除"), set(2, 0));
        tap(R.id.pop_open);
        // Opening the reference starts PdfActivity with the local file's path under Url.
        assertTrue(StudyLauncher.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        Intent pdfView = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdfView.getComponent().getClassName());
        assertEquals(LocalData.file(pdf.url).getAbsolutePath(), pdfView.getStringExtra("Url"));
    }

    @Test
    public void popupFollowsTheDownloadStateAndDeletingTheLastChapterRemovesTheCourse() throws Exception {
        Chapter chapter = LocalData.chapter(LocalData.course("c102"), 0, 0, false);
        File file = LocalData.file(chapter.downloadUrl);
        open();

        // The chapter stored with false shows 50% and offers 继续.
        assertEquals(Arrays.asList("1.1 倾听客户【50%】", "继续", "删除"), set(1, 0));
        // Holding the server lets the resumed download stall partway, so its 75% state can be seen
        // and paused.
        StudyServer.hold(true);
        tap(R.id.pop_move_on);
        assertTrue(StudyLauncher.waitFor(() -> file.length() == 204, 5000));// the rest was asked for, half of it came
        assertEquals(Arrays.asList("1.1 倾听客户【75%】", "暂停", "删除"), set(1, 0));
        tap(R.id.pop_pause);
        // Pausing stops the running download.
        assertFalse(DownloadTool.isDownloadingNow(chapter.downloadUrl));
        StudyServer.hold(false);
        assertEquals(Arrays.asList("1.1 倾听客户【75%】", "继续", "删除"), set(1, 0));
        // With the server released, continuing completes the download.
        tap(R.id.pop_move_on);
        assertTrue(StudyLauncher.waitFor(() -> DownloadTool.isFinished(chapter.downloadUrl), 5000));

        assertEquals(Arrays.asList("1.1 倾听客户【100%】", "打开", "删除"), set(1, 0));
        // Deleting the only chapter and confirming removes the file, its download entry, the
        // chapter rows and then the course itself.
        tap(R.id.pop_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertNull(DownloadTool.getDownLoadFile(chapter.downloadUrl));
        assertTrue(StudyLauncher.waitFor(() -> !new Select().from(ClassDetailBean.class).exists(), 5000));
        assertFalse(new Select().from(Chapter.class).exists());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aChapterContinuedFurtherDownTheListShowsItsProgressInItsOwnRowOnly() throws Exception {
        ClassDetailBean course = LocalData.course("c101");
        List<Chapter> chapters = new ArrayList<>();
        // Stores four unfinished chapters, the two index arguments running 0,0; 0,1; 1,0; 1,1.
        for (int i = 0; i < 4; i++) chapters.add(LocalData.chapter(course, i / 2, i % 2, false));
        open();
        // The chapter list is reached as the parent of its first row.
        RecyclerView list = (RecyclerView) LocalData.row(activity, 1, R.id.charper_recyclerView, 0).getParent();
        list.scrollToPosition(3);
        assertTrue(StudyLauncher.waitFor(() -> list.getLayoutManager().findViewByPosition(3) != null, 5000));
        View row = list.getLayoutManager().findViewByPosition(3);
        assertTrue(list.indexOfChild(row) < 3);// the rows above it are scrolled away

        row.findViewById(R.id.charper_set).performClick();
        StudyServer.hold(true);
        tap(R.id.pop_move_on);
        TextView status = (TextView) row.findViewById(R.id.learning_time), progress = (TextView) row.findViewById(R.id.learning_total_time);
        // The fourth chapter's row reaches 75% while the server holds the transfer.
        assertTrue(StudyLauncher.waitFor(() -> "75%".equals(progress.getText().toString()), 5000));

        // the list binds the row again while it downloads, then reuses it for the first chapter
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
        // Binding the holder to position 3 and then 0 leaves the same views showing the first
        // chapter.
        list.getAdapter().bindViewHolder(holder, 3);
        list.getAdapter().bindViewHolder(holder, 0);
        StudyServer.hold(false);
        assertTrue(StudyLauncher.waitFor(() -> DownloadTool.isFinished(chapters.get(3).downloadUrl), 5000));
        StudyLauncher.settle();
        // After the fourth chapter finishes, the reused row shows 已下载 with the first chapter's
        // 50%, not the fourth chapter's final progress.
        assertEquals(Arrays.asList("已下载", "50%"), Arrays.asList(status.getText().toString(), progress.getText().toString()));
    }
}
