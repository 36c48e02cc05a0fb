/*
 * Drives the app's share screens end to end against the study server started before each test: the
 * online share list downloads resources and saves them under their category, and the local share
 * list opens, resumes and deletes what was saved. After each click the test polls the main looper
 * through until() for the expected toast, started intent, database row or finished download,
 * because downloads and server answers arrive later. View lookups match whole texts from
 * StudyLauncher.shownTexts, so only visible views are found. TrainningFragmentTest reuses until()
 * and viewer().
 */
package com.briviza.mobile.study.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briviza.mobile.study.LocalData;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.activity.PdfActivity;
import com.briviza.mobile.study.bean.Resources;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.download.DownloadType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * URL prefix answered by StudyServer.start(); file and JSP addresses are built by appending to
     * it, e.g. base + "files/rs201.pdf".
     */
    private String base;

    /**
     * Runs before each test, so base is set before any helper builds a URL from it.
     */
    @Before
    public void signIn() {
        LocalData.signIn();
        base = StudyServer.start();
    }

    /**
     * waitFor idles the main looper and checks every 20 ms for up to 5000 ms; if the condition
     * still fails then, the assertion stops the test instead of letting later steps run on missing
     * state.
     */
    static void until(Callable<Boolean> condition) {
        assertTrue(StudyLauncher.waitFor(condition, 5000));
    }

    /**
     * Answers the first direct child whose visible texts include text as one whole string, or
     * null; "产品" does not match "产品手册", and children that are not VISIBLE never match because
     * shownTexts skips them.
     */
    private static View child(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (StudyLauncher.shownTexts(group.getChildAt(i)).contains(text)) return group.getChildAt(i);
        }
        return null;
    }

    /** The page of a pager that shows the text, once it shows. */
    private static View page(Activity activity, int pagerId, String text) {
        // The lookup runs again after the wait because the condition only reports whether a match
        // exists.
        until(() -> child((ViewGroup) activity.findViewById(pagerId), text) != null);
        return child((ViewGroup) activity.findViewById(pagerId), text);
    }

    /** The row of a list page that shows the text. */
    private static View row(View page, String text) {
        // Null if no row shows the text, so callers chaining findViewById on the result need the
        // row to be on screen already.
        return child((ViewGroup) page.findViewById(R.id.main_content_listview), text);
    }

    private static void toast(String text) {
        // Compares with the latest toast only: an earlier toast with this text followed by another
        // one does not satisfy it.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onlineShareDownloadsRecommendedAndCategoryResources() throws Exception {
        // Adds a category "sh3" with an empty resource list to the server's data before the app
        // loads it.
        JSONArray shares = StudyServer.data().getJSONArray("resourceShare");
        shares.add(new JSONObject().fluentPut("sortId", "sh3").fluentPut("title", "案例").fluentPut("resources", new JSONArray()));
        Activity main = StudyLauncher.launch();
        main.findViewById(R.id.main_menu_share).performClick();

        // The first click saves rs201's Resources row under "NO" and "推荐" before the download
        // ends; the second click, after isFinished, is answered with a different toast instead of
        // a new download.
        page(main, R.id.activity_index_pager, "产品手册").performClick();
        toast("本地下载中！");
        Resources saved = new Select().from(Resources.class).where("rsId=?", "rs201").executeSingle();
        assertEquals("NO", saved.sortId);
        assertEquals("推荐", saved.title);
        until(() -> DownloadTool.isFinished(base + "files/rs201.pdf"));
        page(main, R.id.activity_index_pager, "产品手册").performClick();
        toast("已经下载!");

        // to the third category and back: the first page's view is made again
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tablayout);
        until(() -> tabs.getTabCount() == 3);
        // Tabs 1, 2, 1, 0 go to the third category and back; settle() after each select lets the
        // main thread handle the switch before the next one.
        for (int tab : new int[]{1, 2, 1, 0}) {
            tabs.getTabAt(tab).select();
            StudyLauncher.settle();
        }
        View products = page(main, R.id.activity_detail_pager, "产品介绍视频");
        // The rebuilt row for 产品手册 must still hide its download button, so the downloaded state
        // shows again on a view made anew.
        until(() -> row(products, "产品手册").findViewById(R.id.resource_download).getVisibility() == View.GONE);
        View video = row(products, "产品介绍视频");
        // 272B is the size text of rs202; the local share test truncates the same file to 136
        // bytes, half of it.
        assertTrue(StudyLauncher.shownTexts(video).contains("272B"));
        video.findViewById(R.id.resource_download).performClick();
        // Checked without waiting: hiding the button and saving the Resources row under sh1 both
        // happen within the click.
        assertEquals(View.GONE, video.findViewById(R.id.resource_download).getVisibility());
        assertEquals("sh1", new Select().from(Resources.class).where("rsId=?", "rs202").<Resources>executeSingle().sortId);
        until(() -> DownloadTool.isFinished(base + "files/rs202.mp4"));
        // the app has the server's answer to its record, then the server counts one more
        until(() -> ShadowLog.getLogsForTag("ResourceShareListFragment").stream()
                .anyMatch(item -> item.msg.contains("OBTAIN_DOWNLOAD_SHARERECORD_TASK")));
        // Only the first line of the response is read; it is also the assertion message, so a
        // failure prints what the server sent.
        String answer = new Scanner(new URL(base + "app/recordDownloadShareResource.jsp?userId=x&shareResourceId=rs202").openStream()).nextLine();
        assertTrue(answer, answer.contains("\"downloadCount\":\"2\""));
    }

    /** A resource saved under a category and downloaded, as the online share screens do it. */
    private String saveAndDownload(String rsId, String name, String type, String file, String sortId, String title) {
        Resources resource = new Resources();
        resource.rsId = rsId;
        resource.name = name;
        resource.type = type;
        resource.url = base + "files/" + file;
        resource.setSortId(sortId);
        resource.setTitle(title);
        resource.save();
        DownloadTool.startDownload(resource.url, name, DownloadType.Share, type);
        until(() -> DownloadTool.isFinished(resource.url));
        return DownloadTool.getDownLoadFile(resource.url).getAbsolutePath();
    }

    /** A viewer app on the device for files of the type. */
    static void viewer(String mimeType) throws Exception {
        ComponentName app = new ComponentName("com.example.viewer", "com.example.viewer." + mimeType.charAt(0));
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app);
        // ACTION_VIEW with the mime type, the DEFAULT category and the file and http schemes lets
        // implicit view intents for local files and server URLs of this type resolve to the
        // component.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, mimeType);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(app, filter);
    }

    static Intent opened(Activity activity) {
        // peekNextStartedActivity only looks; getNextStartedActivity then removes the intent, so
        // each call answers the next start in order.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static PopupWindow manage(View page, String name) {
        // The popup is taken as the application's latest one, so this relies on btn_set showing it
        // during the click.
        row(page, name).findViewById(R.id.btn_set).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void localShareOpensContinuesAndDeletesSavedResources() throws Exception {
        Activity main = StudyLauncher.launch();
        // Types "2", "3" and "1" are what open below as audio, PDF and video.
        String audio = saveAndDownload("rs203", "晨会音频", "2", "rs203.mp3", "NO", "推荐");
        String pdf = saveAndDownload("rs201", "产品手册", "3", "rs201.pdf", "sh1", "产品资料");
        String video = saveAndDownload("rs202", "产品介绍视频", "1", "rs202.mp4", "sh1", "产品资料");
        // the video was paused at half
        new Update(DownloadFile.class).set("finished=?", false).where("url=?", base + "files/rs202.mp4").execute();
        try (RandomAccessFile half = new RandomAccessFile(video, "rw")) {
            half.setLength(136);
        }
        viewer("audio/*");
        viewer("video/*");
        main.findViewById(R.id.main_menu_locaRes).performClick();

        page(main, R.id.activity_index_pager, "晨会音频").performClick();
        Intent open = opened(main);
        assertEquals(Uri.fromFile(new File(audio)), open.getData());
        assertEquals("audio/*", open.getType());
        // The tab texts match the titles saved above: 推荐 for rs203, 产品资料 for rs201 and rs202.
        assertTrue(StudyLauncher.shownTexts(main.findViewById(R.id.tablayout)).containsAll(Arrays.asList("推荐", "产品资料")));

        View products = page(main, R.id.activity_detail_pager, "产品手册");
        PopupWindow pop = manage(products, "产品手册");
        // A finished download shows 【100%】 after its category title and offers 打开.
        assertEquals(Arrays.asList("产品资料【100%】", "打开", "删除"), StudyLauncher.shownTexts(pop.getContentView()));
        pop.getContentView().findViewById(R.id.pop_open).performClick();
        open = opened(main);
        assertEquals(PdfActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(pdf, open.getStringExtra("Url"));
        // "1" comes with a local file path here, while the training list passes "0" with a server
        // URL.
        assertEquals("1", open.getStringExtra("FromWhere"));

        pop = manage(products, "产品介绍视频");
        assertEquals(Arrays.asList("产品资料【50%】", "继续", "删除"), StudyLauncher.shownTexts(pop.getContentView()));
        // pop_move_on resumes the paused download; once it is finished, a fresh popup for the same
        // row offers pop_open.
        pop.getContentView().findViewById(R.id.pop_move_on).performClick();
        until(() -> DownloadTool.isFinished(base + "files/rs202.mp4"));
        manage(products, "产品介绍视频").getContentView().findViewById(R.id.pop_open).performClick();
        open = opened(main);
        assertEquals(Uri.fromFile(new File(video)), open.getData());
        assertEquals("video/*", open.getType());

        View recommended = page(main, R.id.activity_detail_pager, "晨会音频");
        manage(recommended, "晨会音频").getContentView().findViewById(R.id.pop_delete).performClick();
        // Deleting removes the row from the page, then the Resources row rs203, and the downloaded
        // file as well.
        until(() -> !StudyLauncher.shownTexts(recommended).contains("晨会音频"));
        until(() -> !new Select().from(Resources.class).where("rsId=?", "rs203").exists());
        assertFalse(new File(audio).exists());
        // The index pager still shows the item, but opening it now ends in this toast because its
        // resource is gone.
        page(main, R.id.activity_index_pager, "晨会音频").performClick();
        toast("不能打开该资源!");
    }
}
