/*
 * Exercises DownloadTool against files served by StudyServer: pausing and resuming one download,
 * restarting incomplete downloads when the network comes, and saving into app storage when no
 * storage card is present. Progress and completion arrive through a DownloadDelivery registered
 * per URL. State is read back through isDownloadingNow, isFinished, getDownLoadFile and the file
 * LocalData maps the URL to.
 */
package com.briviza.mobile.study.download;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.briviza.mobile.study.LocalData;
import com.briviza.mobile.study.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import me.pelsatix.android.util.SettingUtils;
import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadToolTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String url;

    @Before
    public void setUp() {
        LocalData.signIn();
        url = StudyServer.start() + "files/ch10111.mp4";// 272 bytes
    }

    @Test
    public void pausedDownloadContinuesFromWhereItStoppedAndIsDeletedWithItsFile() throws Exception {
        List<Integer> progress = new ArrayList<>();
        boolean[] finished = {false};
        // Registers callbacks for this URL before the download starts, so every progress value
        // lands in the list.
        DownloadTool.updateDownloadProgress(url, new DownloadDelivery() {
            @Override
            public void onDownloadUpdate(String updated, int percent) {
                // Progress callbacks must run on the main looper; an assert failure here shows up
                // as a missing value that the waits below time out on.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                progress.add(percent);
            }

            @Override
            public void onDownloadFinish() {
                finished[0] = true;
            }
        });
        // Makes the server hold the transfer partway; the first wait expects it to stop at 50%,
        // which is 136 of the 272 bytes.
        StudyServer.hold(true);
        DownloadTool.startDownload(url, "1.1 什么是保险", DownloadType.Chapter, "1");
        File file = LocalData.file(url);
        assertTrue(StudyLauncher.waitFor(() -> progress.contains(50), 5000));
        // After stopping, the download is neither running nor finished, and the partial file keeps
        // its 136 bytes for the resume.
        DownloadTool.stopDownload(url);
        assertFalse(DownloadTool.isDownloadingNow(url));
        assertFalse(DownloadTool.isFinished(url));
        assertEquals(136, file.length());

        // Starting the same URL again continues from byte 136 rather than from zero.
        DownloadTool.startDownload(url, "1.1 什么是保险", DownloadType.Chapter, "1");
        assertTrue(StudyLauncher.waitFor(() -> progress.contains(75), 5000));// only the rest was asked for
        // Releases the hold so the rest of the file arrives and onDownloadFinish fires.
        StudyServer.hold(false);
        assertTrue(StudyLauncher.waitFor(() -> finished[0], 5000));
        assertTrue(DownloadTool.isFinished(url));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/ch10111.mp4")), Files.readAllBytes(file.toPath()));

        // Deleting the task removes both the file on disk and the record getDownLoadFile returns.
        DownloadTool.deleteDownloadTask(url);
        assertFalse(file.exists());
        assertNull(DownloadTool.getDownLoadFile(url));
    }

    @Test
    public void withAutoCacheOnIncompleteDownloadsStartAgainWhenTheNetworkComes() {
        // Records an unfinished download for the URL, false being its finished flag here, and
        // leaves auto_download unset.
        LocalData.download(url, DownloadType.Chapter, "1", false);
        StudyLauncher.start(new Intent(app, MainActivity.class));
        StudyLauncher.networkComes(ConnectivityManager.TYPE_MOBILE);
        // With auto_download unset, the network signal restarts nothing.
        assertFalse(DownloadTool.isDownloadingNow(url));// 自动缓存 off

        SettingUtils.set(app, "auto_download", true);
        // A fresh start with auto_download on makes the same mobile-network signal resume the
        // download to its full 272 bytes.
        StudyLauncher.start(new Intent(app, MainActivity.class));
        StudyLauncher.networkComes(ConnectivityManager.TYPE_MOBILE);
        assertTrue(StudyLauncher.waitFor(() -> DownloadTool.isFinished(url), 5000));
        assertEquals(272, LocalData.file(url).length());
    }

    @Test
    public void withTheStorageCardOutTheDownloadGoesToTheAppsOwnFiles() {
        // The wrapper returns itself as application context so that DownloadManager sees the
        // overridden getExternalFilesDirs, whose single null entry stands for the missing card.
        DownloadManager.getInstance().initialize(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public File[] getExternalFilesDirs(String type) {
                return new File[]{null};// the card's entry, unavailable
            }
        });
        DownloadTool.startDownload(url, "1.1 什么是保险", DownloadType.Chapter, "1");
        assertTrue(StudyLauncher.waitFor(() -> DownloadTool.isFinished(url), 5000));
        // The fallback folder is the app's files directory plus a folder named after
        // DownloadType.Chapter.
        assertEquals(new File(app.getFilesDir(), "Chapter"), LocalData.file(url).getParentFile());
        assertEquals(272, LocalData.file(url).length());
    }
}
