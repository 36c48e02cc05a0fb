/*
 * Opens DetailActivity for course c101, downloads one sub chapter and one reference through their
 * row buttons, and checks what was stored. That means the Chapter and Reference rows with their
 * course fields, a single ClassDetailBean for the course, and the server's download count. A
 * second start of the screen must hide the buttons of the downloaded rows and keep the next rows'
 * buttons visible. The button(tab, row) helper finds those buttons in the chapter tab's expandable
 * list or the reference tab's list.
 */
package com.briviza.mobile.study.fragment;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.activeandroid.query.Select;
import com.briviza.mobile.study.LocalData;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.activity.DetailActivity;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.Reference;
import com.briviza.mobile.study.download.DownloadTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

/**
 * The tall-screen qualifier gives the lists a 1000dp height to lay out the rows the test reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CourseDownloadTest {

    private DetailActivity detail;

    /** The download button of a sub chapter of the first chapter (tab 1) or of a reference (tab 3). */
    private View button(int tab, int row) {
        // On tab 1, position 0 of the expandable list is taken by the first chapter's own row, so
        // sub chapter row n sits at list position 1 + n.
        return tab == 1 ? LocalData.row(detail, 1, R.id.epListview, 1 + row).findViewById(R.id.charper_download)
                : LocalData.row(detail, 3, R.id.charper_recyclerView, row).findViewById(R.id.reference_download);
    }

    @Test
    public void downloadsAChapterAndAReferenceUnderTheirCourseAndShowsNoButtonForThemAfterwards() throws Exception {
        LocalData.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("courseId", "c101");
        detail = StudyLauncher.start(intent);
        button(1, 0).performClick();
        // Both the database row and the finished download are required, since the record is stored
        // apart from the file transfer.
        assertTrue(StudyLauncher.waitFor(() -> new Select().from(Chapter.class).exists()
                && DownloadTool.isFinished(StudyServer.start() + "files/ch10111.mp4"), 5000));
        button(3, 0).performClick();
        assertTrue(StudyLauncher.waitFor(() -> new Select().from(Reference.class).exists()
                && DownloadTool.isFinished(StudyServer.start() + "files/rf1011.pdf"), 5000));

        Chapter chapter = new Select().from(Chapter.class).executeSingle();
        // One string checks the chapter's id, its parent chapter id, the parent's title and its
        // course together.
        assertEquals("ch10111 ch1011 第一章 保险概述 c101", chapter.chapterId + " " + chapter.subId + " " + chapter.subTitle + " " + chapter.courseId);
        Reference reference = new Select().from(Reference.class).executeSingle();
        assertEquals("rf1011 c101 s1", reference.referenceId + " " + reference.courseId + " " + reference.sortsId);
        assertEquals(1, new Select().from(ClassDetailBean.class).count());
        assertEquals("保险基础知识", new Select().from(ClassDetailBean.class).<ClassDetailBean>executeSingle().name);
        // the server was told: this call makes its count of the chapter's downloads 2
        assertTrue(LocalData.call("app/recordDownloadCourseware.jsp?courseId=c101&chapterId=ch10111").contains("\"downloadCount\":\"2\""));

        // Restarting the screen re-reads what is downloaded; the row's button hides only after
        // that read, hence the wait.
        detail = StudyLauncher.start(intent);
        assertTrue(StudyLauncher.waitFor(() -> button(1, 0).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, button(1, 1).getVisibility());
        assertTrue(StudyLauncher.waitFor(() -> button(3, 0).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, button(3, 1).getVisibility());
    }
}
