package com.briviza.mobile.study;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.Reference;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.download.DownloadType;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import me.pelsatix.android.util.SettingUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

/** Test data: the signed-in user 张伟, and downloads saved as the course detail screen saves them. */
public final class LocalData {

    public static void signIn() {
        StudyServer.start();
        // The server is started before reset. Reset restores its data for each test.
        StudyServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        // Must match the userId appended to every call here and in the tests.
        SettingUtils.set(context, "UserId", "0986-000012345");
        SettingUtils.set(context, "UserName", "张伟");
        SettingUtils.set(context, "auto_login", true);
    }

    /** Answers a call of the server stand-in for that user, e.g. "app/courseDetail.jsp?courseId=c101". */
    public static String call(String path) throws IOException {
        // The path must already contain a query string, since the user is appended with "&".
        String url = StudyServer.start() + path + "&userId=0986-000012345";
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** The course as the server details it, saved. */
    public static ClassDetailBean course(String courseId) throws IOException {
        ClassDetailBean course = JSON.parseObject(call("app/courseDetail.jsp?courseId=" + courseId), ClassDetailBean.class);
        course.save();
        return course;
    }

    /** A sub chapter saved under its course and parent, downloaded whole or stopped halfway. */
    public static Chapter chapter(ClassDetailBean course, int big, int sub, boolean whole) {
        // big indexes the parent chapter; sub indexes the child within it.
        Chapter parent = course.chapter.get(big), chapter = parent.chapter.get(sub);
        chapter.setSubId(parent.chapterId);
        chapter.setSubTitle(parent.title);
        chapter.setCourseId(course.courseId);
        chapter.save();
        // Chapters pass the code "1"; references pass their own type.
        download(chapter.downloadUrl, DownloadType.Chapter, "1", whole);
        return chapter;
    }

    public static Reference reference(ClassDetailBean course, int index) {
        Reference reference = course.reference.get(index);
        reference.setCourseId(course.courseId);
        reference.save();
        download(reference.url, DownloadType.Rference, reference.type, true);
        return reference;
    }

    /** Downloads a file whole, or holds the server at half of it and stops there; answers the local file. */
    public static File download(String url, DownloadType type, String code, boolean whole) {
        // For a partial download, the server holds the file at half.
        StudyServer.hold(!whole);
        DownloadTool.startDownload(url, "", type, code);
        File file = file(url);
        // A partial download waits only for the first bytes and is then stopped. A whole one waits
        // until finished. Both wait up to 5 s.
        StudyLauncher.waitFor(() -> whole ? DownloadTool.isFinished(url) : file.length() > 0, 5000);
        if (!whole) {
            DownloadTool.stopDownload(url);
        }
        // The hold is released after stopping, so later downloads run whole.
        StudyServer.hold(false);
        return file;
    }

    public static File file(String url) {
        // Only valid after startDownload has created the record for the URL.
        return new File(DownloadTool.getDownLoadFile(url).getAbsolutePath());
    }

    /** A row of the list in the page of a tab of R.id.viewpager, once it shows (an expandable list opens its first group). */
    public static View row(FragmentActivity activity, int tab, int list, int position) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        View[] row = new View[1];
        StudyLauncher.waitFor(() -> {
            // A pager adapter tags its pages "android:switcher:<pager id>:<position>".
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
            ViewGroup view = page == null || page.getView() == null ? null : (ViewGroup) page.getView().findViewById(list);
            // expandGroup returns true only when it changes the group, so the first look after
            // expanding waits for layout.
            if (view instanceof ExpandableListView && ((ExpandableListView) view).expandGroup(0)) {
                return false;// laid out again before the next look
            }
            return (row[0] = view == null ? null : view.getChildAt(position)) != null;
        }, 5000);
        return row[0];
    }
}
