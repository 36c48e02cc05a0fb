/*
 * Contract for reporting bytes read against content length for a URL.
 */
package me.pelsatix.android.glide.progress;

import okhttp3.HttpUrl;

public interface ProgressListener {
    void update(HttpUrl url, long bytesRead, long contentLength, boolean done);
}
