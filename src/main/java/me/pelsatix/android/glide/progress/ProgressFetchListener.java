/*
 * Routes download progress, keyed by URL string, to UI listeners registered with expect, posting
 * each callback to the main thread. Listeners are dropped by forget or automatically after the
 * final report.
 */
package me.pelsatix.android.glide.progress;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class ProgressFetchListener implements ProgressListener {

    /**
     * Static and synchronized, so registrations are shared across instances and threads; a second
     * expect for the same URL replaces the first listener.
     */
    private static final Map<String, UIProgressListener> LISTENERS = Collections.synchronizedMap(new HashMap<String, UIProgressListener>());

    private final Handler handler = new Handler(Looper.getMainLooper());

    ProgressFetchListener() {
    }

    public static void expect(String url, UIProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void forget(String url) {
        LISTENERS.remove(url);
    }

    @Override
    public void update(HttpUrl url, final long bytesRead, final long contentLength, boolean done) {
        String key = url.toString();
        final UIProgressListener listener = LISTENERS.get(key);
        if (listener == null) {
            return;
        }
        // Removed before posting, so the final progress still arrives but later reports are
        // ignored.
        if (done) {
            LISTENERS.remove(key);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(bytesRead, contentLength);
            }
        });
    }

}
