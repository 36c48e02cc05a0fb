/*
 * Receives progress values; ProgressFetchListener calls it on the main thread.
 */
package me.pelsatix.android.glide.progress;

public interface UIProgressListener {

    void onProgress(long bytesRead, long expectedLength);

}
