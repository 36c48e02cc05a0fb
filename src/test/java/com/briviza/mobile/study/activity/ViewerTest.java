/*
 * Opens PdfActivity with a remote and a local file, and WebViewActivity with a URL, through the
 * "Url" and "FromWhere" extras. PDF decoding is native, so the test reads by reflection which file
 * the PDFView was given to decode. The test compares that file with the one it expects: a remote
 * file is first downloaded to external storage, and a local path is opened as it is.
 */
package com.briviza.mobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.briviza.mobile.study.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import stubs.launcher.StudyLauncher;
import stubs.server.StudyServer;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Searches the target's class and then each superclass for a field declared with this name,
     * and returns its value with access checks turned off.
     */
    private static Object field(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
    }

    /** The file the PDFView was handed to decode (pdfium's native part, a device's, does the rest). */
    private static Uri shownPdf(Activity activity) throws Exception {
        // decodingAsyncTask stays null until the view is handed a document; the file Uri sits two
        // fields down, in the task's docSource.
        Object decoding = field(activity.findViewById(R.id.pdfView), "decodingAsyncTask");
        return decoding == null ? null : (Uri) field(field(decoding, "docSource"), "uri");
    }

    private static Activity open(Class<? extends Activity> screen, String url, String from) {
        return StudyLauncher.start(new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("Url", url).putExtra("FromWhere", from));
    }

    @Test
    public void pdfDownloadsARemoteFileAndOpensALocalOneAndWebViewLoadsItsUrl() throws Exception {
        String base = StudyServer.start();
        // "0" marks the URL as remote, "1" further down as a local path; the remote PDF is
        // downloaded before it is shown.
        Activity remote = open(PdfActivity.class, base + "files/dy303.pdf", "0");
        assertTrue(StudyLauncher.waitFor(() -> shownPdf(remote) != null, 5000));
        File downloaded = new File(Environment.getExternalStorageDirectory(), "dy303.pdf");
        assertEquals(Uri.fromFile(downloaded), shownPdf(remote));
        // 589 is the size of dy303.pdf as the server serves it, so a shorter file means an
        // incomplete download.
        assertEquals(589, downloaded.length());

        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rs201.pdf");
        // Moves the downloaded file into the app's own files, so the second open has a local file
        // that exists.
        assertTrue(downloaded.renameTo(local));
        Activity opened = open(PdfActivity.class, local.getPath(), "1");
        assertTrue(StudyLauncher.waitFor(() -> shownPdf(opened) != null, 5000));
        assertEquals(Uri.fromFile(local), shownPdf(opened));

        Activity web = open(WebViewActivity.class, base + "files/dy304.png", "0");
        // The WebView is expected to load exactly the URL passed in the extra.
        assertEquals(base + "files/dy304.png", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
