/*
 * Checks that a signed-in device drops local data the server no longer lists once MainActivity
 * sees the network arrive. The test stores one course with two chapters, a reference and a shared
 * video, each with a downloaded file, then removes three of them from the server data. It then
 * starts the activity and signals Wi-Fi. After that, only the first chapter, its file and its
 * download record may remain.
 */
package com.briviza.mobile.study.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONObject;
import com.briviza.mobile.study.LocalData;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.Reference;
import com.briviza.mobile.study.bean.Resources;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class SynchronousDataTest {

    @Test
    public void whatTheServerNoLongerHasIsDeletedWithItsFilesWhenTheNetworkComes() throws Exception {
        LocalData.signIn();
        ClassDetailBean course = LocalData.course("c101");
        // Two downloaded sub chapters under the first chapter of c101; only the one at index 0
        // survives on the server.
        Chapter kept = LocalData.chapter(course, 0, 0, true), chapter = LocalData.chapter(course, 0, 1, true);
        Reference reference = LocalData.reference(course, 1);
        Resources share = new Resources();
        share.rsId = "rs202";
        share.url = StudyServer.start() + "files/rs202.mp4";
        share.save();
        // The three files whose entries the server withdraws; each one must be gone from disk.
        File[] gone = {LocalData.file(chapter.downloadUrl), LocalData.file(reference.url),
                LocalData.download(share.url, DownloadType.Share, "1", true)};
        // the server withdraws the second sub chapter and the second reference of c101, and the shared video rs202
        JSONObject c101 = StudyServer.data().getJSONArray("courses").getJSONObject(0);
        c101.getJSONArray("chapter").getJSONObject(0).getJSONArray("chapter").remove(1);
        c101.getJSONArray("reference").remove(1);
        StudyServer.data().getJSONArray("resourceShare").getJSONObject(0).getJSONArray("resources").remove(1);

        // The activity must be running before the network signal, since its reaction to the
        // network starts the comparison with the server.
        StudyLauncher.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        StudyLauncher.networkComes(ConnectivityManager.TYPE_WIFI);

        // Polled for up to 5000 ms because deletion runs in the background. One DownloadFile and
        // one Chapter row remain, both of the kept chapter, and no Reference or Resources row
        // remains.
        assertTrue(StudyLauncher.waitFor(() -> !gone[0].exists() && !gone[1].exists() && !gone[2].exists()
                && new Select().from(DownloadFile.class).count() == 1 && new Select().from(Chapter.class).count() == 1
                && !new Select().from(Reference.class).exists() && !new Select().from(Resources.class).exists(), 5000));
        assertEquals(kept.chapterId, new Select().from(Chapter.class).<Chapter>executeSingle().chapterId);
        assertTrue(LocalData.file(kept.downloadUrl).exists());
    }
}
