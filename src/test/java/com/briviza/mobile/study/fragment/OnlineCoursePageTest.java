/*
 * Builds MainActivity with a signed-in user and checks the online course page. It covers the
 * banner's paging by buttons and by timer, the category tabs and their course lists, and the
 * courses these open in DetailActivity. It also checks that a refresh shows renamed categories,
 * and that the next start shows the last loaded data before the server answers. Each screen is
 * built through an ActivityController kept in screens, and every one is destroyed after the test.
 * Pages are found under the tags FragmentPagerAdapter gives them.
 */
package com.briviza.mobile.study.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.briviza.mobile.study.LocalData;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.activity.DetailActivity;
import com.briviza.mobile.study.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineCoursePageTest {

    /**
     * Collects every screen a test builds, so leave() can destroy each one, including a second
     * screen.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    @Before
    public void signIn() {
        LocalData.signIn();
    }

    @After
    public void leave() {
        for (ActivityController<?> screen : screens) screen.destroy();
    }

    private MainActivity open() {
        // setup() carries the activity through create, start and resume; settle() then lets its
        // loads finish before callers read views.
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        StudyLauncher.settle();
        return screens.get(screens.size() - 1).get();
    }

    @Test
    public void bannerTabsAndCourseListsOpenTheCourses() {
        MainActivity main = open();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_contanier);
        ViewPager banner = (ViewPager) main.findViewById(R.id.activity_index_pager);
        assertEquals(Arrays.asList("保险基础知识", "20:00"), StudyLauncher.shownTexts(child(page, R.id.activity_index_pager, 0)));
        assertEquals(Arrays.asList("销售沟通技巧", "15:00"), StudyLauncher.shownTexts(child(page, R.id.activity_index_pager, 1)));
        assertEquals(2, banner.getAdapter().getCount());
        // From page 0, the previous button wraps around to the last page, 1; next from 1 wraps
        // back to 0.
        click(main.findViewById(R.id.activity_index_btnpre));
        assertEquals(1, banner.getCurrentItem());
        click(main.findViewById(R.id.activity_index_btnnext));
        assertEquals(0, banner.getCurrentItem());
        // Four seconds of main-looper time are enough for the banner to move on by itself, from 0
        // to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, banner.getCurrentItem());
        // The second banner page is c102's, so its link starts a screen with courseId c102.
        click(child(page, R.id.activity_index_pager, 1).findViewById(R.id.fl_url));
        assertEquals("c102", shadowOf(main).getNextStartedActivity().getStringExtra("courseId"));

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tablayout);
        assertEquals(Arrays.asList("必修课程", "产品与合规", "销售与服务"), StudyLauncher.shownTexts(tabs));
        // Each row gives the course name and then its duration, so two rows make four texts.
        assertEquals(Arrays.asList("保险基础知识", "20:00", "合规与风险管理", "10:00"), list(page, 0));
        tabs.getTabAt(2).select();
        StudyLauncher.settle();
        assertEquals(Arrays.asList("销售沟通技巧", "15:00", "客户服务实务", "10:00"), list(page, 2));
        click(child(page, R.id.activity_detail_pager, 2).findViewById(R.id.main_content_listview).findViewById(R.id.fl_enter_detail));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c102", detail.getStringExtra("courseId"));
    }

    @Test
    public void pullToRefreshLoadsAgainAndTheLastPageShowsFirstOnTheNextOpen() {
        MainActivity main = open();
        // Renames the second entry of the server's category list, which shows as the third tab
        // after 必修课程.
        rename("销售与客户服务");
        // the pull gesture ends in a view animation that this host does not draw; it then calls the fragment's listener
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentById(R.id.activity_main_contanier)).onRefresh();
        StudyLauncher.settle();
        assertEquals(Arrays.asList("必修课程", "产品与合规", "销售与客户服务"), StudyLauncher.shownTexts(main.findViewById(R.id.tablayout)));

        rename("客户服务");
        MainActivity again;
        // Holding this lock keeps the new screen from getting an answer, so its tabs can only come
        // from the data the last refresh loaded, still "销售与客户服务".
        synchronized (StudyServer.class) { // the stand-in cannot answer meanwhile
            again = open();
            assertEquals(Arrays.asList("必修课程", "产品与合规", "销售与客户服务"), StudyLauncher.shownTexts(again.findViewById(R.id.tablayout)));
        }
        // Once the lock is released, the screen's request is answered and the tab takes the latest
        // name.
        StudyLauncher.settle();
        assertEquals(Arrays.asList("必修课程", "产品与合规", "客户服务"), StudyLauncher.shownTexts(again.findViewById(R.id.tablayout)));
    }

    private static void rename(String sortTitle) {
        StudyServer.data().getJSONArray("sorts").getJSONObject(1).put("title", sortTitle);
    }

    private static void click(View view) {
        view.performClick();
        StudyLauncher.settle();
    }

    /** The view of a ViewPager's page, as FragmentPagerAdapter tags it. */
    private static View child(Fragment page, int pagerId, int position) {
        return page.getChildFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
    }

    /**
     * The texts shown in the course list of one category tab.
     */
    private static List<String> list(Fragment page, int tab) {
        return StudyLauncher.shownTexts(child(page, R.id.activity_detail_pager, tab).findViewById(R.id.main_content_listview));
    }
}
