/*
 * Drives the local course page (LocaClassFragment), opened from MainActivity's menu, over chapters
 * LocalData stores as downloaded. The tests check its banner, its tabs and first rows, opening and
 * deleting a course, and the clean-up it does when opened. They also check that switching pages
 * before the local lists are read leaves the last chosen page in place. The page field is
 * reassigned in tabs(), and firstRow reads it, so tabs() runs before firstRow in every test.
 */
package com.briviza.mobile.study.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.briviza.mobile.study.LocalData;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.activity.LocaDetailActivity;
import com.briviza.mobile.study.activity.MainActivity;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import stubs.launcher.StudyLauncher;

@RunWith(RobolectricTestRunner.class)
public class LocaClassFragmentTest {

    private MainActivity main;
    private LocaClassFragment page;

    @Before
    public void setUp() {
        LocalData.signIn();
    }

    /** Opens 本地课程 from the menu and waits for its tabs. */
    private void openPage() {
        // The wait's result is not asserted here; each test then asserts the tabs it expects.
        main = StudyLauncher.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_menu_loca).performClick();
        StudyLauncher.waitFor(() -> !tabs().isEmpty(), 5000);
    }

    /**
     * Looks the fragment up again on each call, because the page is rebuilt while the tests wait
     * on it.
     */
    private List<String> tabs() {
        page = (LocaClassFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_main_contanier);
        return StudyLauncher.shownTexts(page.getView().findViewById(R.id.tablayout));
    }

    /** The first row of the course list of a tab ("" for 必修课程, else a category's id), once it shows. */
    private View firstRow(String sortId) {
        // A one-slot array lets the polled lambda hand the row out. getChildAt(0) is null until
        // the list has laid out a row, so polling continues until then, and null comes back after
        // 5000 ms.
        View[] row = new View[1];
        StudyLauncher.waitFor(() -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof ChildMainLocaContentFragment && sortId.equals(f.getArguments().getString("sortId"))) {
                    row[0] = ((RecyclerView) f.getView().findViewById(R.id.main_content_listview)).getChildAt(0);
                }
            }
            return row[0] != null;
        }, 5000);
        return row[0];
    }

    @Test
    public void showsTheDownloadedCoursesOpensOneAndDeletesOneAfterConfirming() throws Exception {
        // c101 and c102 each get one downloaded chapter, which gives the page two courses in
        // different categories.
        Chapter chapter = LocalData.chapter(LocalData.course("c101"), 0, 0, true);
        File file = LocalData.file(chapter.downloadUrl);
        LocalData.chapter(LocalData.course("c102"), 0, 0, true);
        openPage();

        // Compared as sets, since only the banner's texts matter here and not their order.
        assertEquals(new TreeSet<>(Arrays.asList("15:00", "20:00", "保险基础知识", "销售沟通技巧")),
                new TreeSet<>(StudyLauncher.shownTexts(page.getView().findViewById(R.id.id_main_banner_view))));
        assertEquals(Arrays.asList("必修课程", "产品与合规", "销售与服务"), tabs());
        View row = firstRow("");
        assertEquals("保险基础知识", StudyLauncher.shownTexts(row).get(0));
        row.findViewById(R.id.fl_enter_detail).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LocaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c101", detail.<ClassDetailBean>getParcelableExtra("classDetailBean").courseId);

        // Deleting asks first; only the dialog's positive button deletes.
        row.findViewById(R.id.delete_class_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With c101 gone, its category's tab and the 必修课程 tab both disappear, and only c102's
        // category is left.
        assertTrue(StudyLauncher.waitFor(() -> tabs().equals(Arrays.asList("销售与服务")), 5000));
        assertEquals("销售沟通技巧", StudyLauncher.shownTexts(firstRow("s2")).get(0));
        // Deleting a course removes its record, its chapters, the file on disk and the download
        // record.
        assertFalse(new Select().from(ClassDetailBean.class).where("courseId=?", "c101").exists());
        assertFalse(new Select().from(Chapter.class).where("courseId=?", "c101").exists());
        assertFalse(file.exists());
        assertNull(DownloadTool.getDownLoadFile(chapter.downloadUrl));
    }

    @Test
    public void chaptersPastTheirValidDaysAndCoursesLeftEmptyAreRemovedWhenThePageOpens() throws Exception {
        Chapter expired = LocalData.chapter(LocalData.course("c101"), 0, 0, true);// valid 30 days after download
        ClassDetailBean course = LocalData.course("c102");// its chapters are valid 15 days
        Chapter fresh = LocalData.chapter(course, 0, 0, true), older = LocalData.chapter(course, 0, 1, true);
        // Download times are moved back: 31 days puts the c101 chapter past its 30 valid days,
        // while 14 days keeps the older c102 chapter inside its 15.
        long day = 24 * 60 * 60 * 1000L, now = System.currentTimeMillis();
        new Update(DownloadFile.class).set("createTime=?", now - 31 * day).where("url=?", expired.downloadUrl).execute();
        new Update(DownloadFile.class).set("createTime=?", now - 14 * day).where("url=?", older.downloadUrl).execute();
        File expiredFile = LocalData.file(expired.downloadUrl);
        openPage();

        // Opening the page deletes the expired chapter; c101 is left with no chapter, so it and
        // its tab go too, and c102 keeps both chapters and files.
        assertEquals(Arrays.asList("销售与服务"), tabs());
        assertFalse(expiredFile.exists());
        assertNull(DownloadTool.getDownLoadFile(expired.downloadUrl));
        assertFalse(new Select().from(Chapter.class).where("chapterId=?", expired.chapterId).exists());
        assertFalse(new Select().from(ClassDetailBean.class).where("courseId=?", "c101").exists());
        assertEquals(2, new Select().from(Chapter.class).where("courseId=?", "c102").count());
        assertTrue(LocalData.file(fresh.downloadUrl).exists() && LocalData.file(older.downloadUrl).exists());
    }

    @Test
    public void leavingTheLocalPagesBeforeTheirListsAreReadLeavesTheNextPageShowing() throws Exception {
        LocalData.chapter(LocalData.course("c101"), 0, 0, true);
        main = StudyLauncher.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Occupies AsyncTask.SERIAL_EXECUTOR until the latch opens, so work the local pages queue
        // on it cannot run while the menu is switched.
        CountDownLatch slowDatabase = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                slowDatabase.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
        });
        // Local courses, local resources, then online courses, with the main looper idled after
        // each so every page switch is applied.
        for (int menu : new int[]{R.id.main_menu_loca, R.id.main_menu_locaRes, R.id.main_menu_online}) {
            main.findViewById(menu).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Releases the blocked work; the lists the local pages asked for are read only now, after
        // the online page is chosen.
        slowDatabase.countDown();
        StudyLauncher.settle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_contanier);
        // IndexPosition 0 is the online page, the last one chosen.
        assertEquals(0, shown.getArguments().getInt("IndexPosition"));
    }
}
