/*
 * Opens the training list from the main menu and checks that each of its four items shows its name
 * and size and exactly one type icon, and opens by type. Video and audio items start an intent
 * with the server URL as data and a mime type, which the viewers registered through
 * ShareTest.viewer match. PDF and image items start PdfActivity and WebViewActivity with the URL
 * in the Url extra and FromWhere "0".
 */
package com.briviza.mobile.study.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briviza.mobile.study.LocalData;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.activity.PdfActivity;
import com.briviza.mobile.study.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class TrainningFragmentTest {

    @Test
    public void trainingListsItemsWithTypeAndSizeAndOpensEachByType() throws Exception {
        LocalData.signIn();
        String base = StudyServer.start();
        ShareTest.viewer("video/*");
        ShareTest.viewer("audio/*");
        Activity main = StudyLauncher.launch();
        main.findViewById(R.id.main_menu_class).performClick();
        StudyLauncher.settle();

        RecyclerView list = (RecyclerView) main.findViewById(R.id.trainning_recyclerView);
        // A RecyclerView holds only rows laid out, so four children means the server's list has
        // been bound.
        ShareTest.until(() -> list.getChildCount() == 4);
        // Texts come in row order, each name followed by its size.
        assertEquals(Arrays.asList("新人培训开班仪式", "272B", "早会分享录音", "250B", "培训通知", "589B", "结业合影", "74B"),
                StudyLauncher.shownTexts(list));
        // Icon j of row i is visible only when i == j: row 0 shows the video icon, row 1 music,
        // row 2 PDF and row 3 image.
        int[] icons = {R.id.img_video, R.id.img_music, R.id.img_pdf, R.id.img_img};
        Intent[] opened = new Intent[4];
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, row.findViewById(icons[j]).getVisibility());
            }
            row.findViewById(R.id.ll_goto_open).performClick();
            // Taken at once without waiting, so the start happens within the click;
            // getNextStartedActivity removes it, leaving the next row's intent for the next pass.
            opened[i] = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Uri.parse(base + "files/dy301.mp4"), opened[0].getData());
        assertEquals("video/*", opened[0].getType());
        assertEquals(Uri.parse(base + "files/dy302.mp3"), opened[1].getData());
        assertEquals("audio/*", opened[1].getType());
        assertEquals(PdfActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals(base + "files/dy303.pdf", opened[2].getStringExtra("Url"));
        assertEquals("0", opened[2].getStringExtra("FromWhere"));
        assertEquals(WebViewActivity.class.getName(), opened[3].getComponent().getClassName());
        assertEquals(base + "files/dy304.png", opened[3].getStringExtra("Url"));
        assertEquals("0", opened[3].getStringExtra("FromWhere"));
    }
}
