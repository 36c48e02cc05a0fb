package com.briviza.mobile.study.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briviza.mobile.study.R;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import me.pelsatix.android.util.SettingUtils;
import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private String base;

    @Before
    public void signIn() {
        base = StudyServer.start();
        StudyServer.reset();
        SettingUtils.set(RuntimeEnvironment.getApplication(), "UserId", "0986-000012345");
        SettingUtils.set(RuntimeEnvironment.getApplication(), "UserName", "张伟");
        SettingUtils.set(RuntimeEnvironment.getApplication(), "auto_login", true);
    }

    /** The page of a pager that shows the text. */
    private static View page(Activity activity, int pagerId, String text) {
        ViewGroup pager = (ViewGroup) activity.findViewById(pagerId);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (StudyLauncher.shownTexts(pager.getChildAt(i)).contains(text)) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shows " + text);
    }

    /** The row of a list page that shows the text. */
    private static View row(View page, String text) {
        ViewGroup list = (ViewGroup) page.findViewById(R.id.main_content_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StudyLauncher.shownTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean finished(final String url) {
        return StudyLauncher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DownloadTool.isFinished(url);
            }
        }, 5000);
    }

    @Test
    public void onlineShareDownloadsRecommendedAndCategoryResources() throws Exception {
        JSONArray shares = StudyServer.data().getJSONArray("resourceShare");
        shares.add(new JSONObject().fluentPut("sortId", "sh3").fluentPut("title", "案例").fluentPut("resources", new JSONArray()));
        Activity main = StudyLauncher.launch();
        main.findViewById(R.id.main_menu_share).performClick();
        StudyLauncher.settle();

        page(main, R.id.activity_index_pager, "产品手册").performClick();
        StudyLauncher.settle();
        assertEquals("本地下载中！", ShadowToast.getTextOfLatestToast());
        Resources saved = new Select().from(Resources.class).where("rsId=?", "rs201").executeSingle();
        assertEquals("NO", saved.sortId);
        assertEquals("推荐", saved.title);
        assertTrue(finished(base + "files/rs201.pdf"));
        page(main, R.id.activity_index_pager, "产品手册").performClick();
        StudyLauncher.settle();
        assertEquals("已经下载!", ShadowToast.getTextOfLatestToast());

        // to the third category and back: the first page's view is made again
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tablayout);
        for (int tab : new int[]{1, 2, 1, 0}) {
            tabs.getTabAt(tab).select();
            StudyLauncher.settle();
        }
        View products = page(main, R.id.activity_detail_pager, "产品介绍视频");
        assertEquals(View.GONE, row(products, "产品手册").findViewById(R.id.resource_download).getVisibility());
        View video = row(products, "产品介绍视频");
        assertTrue(StudyLauncher.shownTexts(video).contains("272B"));
        video.findViewById(R.id.resource_download).performClick();
        assertEquals(View.GONE, video.findViewById(R.id.resource_download).getVisibility());
        assertTrue(finished(base + "files/rs202.mp4"));
        assertEquals("sh1", new Select().from(Resources.class).where("rsId=?", "rs202").<Resources>executeSingle().sortId);
        assertTrue(StudyLauncher.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ResourceShareListFragment")) {
                    if (item.msg.contains("OBTAIN_DOWNLOAD_SHARERECORD_TASK")) return true;
                }
                return false;
            }
        }, 5000));
        String answer = new Scanner(new URL(base + "app/recordDownloadShareResource.jsp?userId=x&shareResourceId=rs202").openStream()).nextLine();
        assertTrue(answer, answer.contains("\"downloadCount\":\"2\""));
    }
}
