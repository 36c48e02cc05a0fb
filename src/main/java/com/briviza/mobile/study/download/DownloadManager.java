/*
 * Runs file downloads on a pool of three threads with OkHttp, resumes a partial file through an
 * HTTP Range request, and posts percent and completion to the main thread. The package-private
 * start, stop, isRunning and delivery methods share two URL-keyed maps. mTasks holds the task
 * running for each URL, and mDeliveries holds the callback that progress posts look up. initialize
 * must run before any download starts, and release cancels every task, empties both maps and shuts
 * the pool down. Each task saves its DownloadFile record once the total size is known and again
 * when it marks the file finished.
 */
package com.briviza.mobile.study.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import me.pelsatix.android.extension.EnvironmentExtension;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载管理：后台线程池下载，断点续传，进度在主线程回调
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";

    private static DownloadManager sInstance;

    private Context mContext;
    private ExecutorService mExecutor;
    private OkHttpClient mClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ConcurrentHashMap<String, DownloadTask> mTasks = new ConcurrentHashMap<>();
    private final Map<String, DownloadDelivery> mDeliveries = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    /**
     * Sets the application context, the pool and the HTTP client that getDownloadDir, start and
     * transfer rely on. It must run first, and again after release, since release shuts the pool
     * down.
     */
    public void initialize(Context context) {
        mContext = context.getApplicationContext();
        mExecutor = Executors.newFixedThreadPool(3);
        mClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public void release() {
        for (DownloadTask task : mTasks.values()) {
            task.cancel();
        }
        mTasks.clear();
        mDeliveries.clear();
        mExecutor.shutdownNow();
    }

    File getDownloadDir(DownloadType fileType) {
        return EnvironmentExtension.getExternalFilesDirs(mContext, Environment.DIRECTORY_DOWNLOADS, fileType.name());
    }

    void start(DownloadFile file) {
        DownloadTask task = new DownloadTask(file);
        // putIfAbsent keeps one task per URL, so a second start while the first still runs is
        // ignored rather than writing the same file twice.
        if (mTasks.putIfAbsent(file.getUrl(), task) == null) {
            mExecutor.execute(task);
        }
    }

    void stop(String url) {
        // Removing the entry first makes isRunning false at once; the task's delivery stays
        // registered, so a later start keeps reporting to it.
        DownloadTask task = mTasks.remove(url);
        if (task != null) {
            task.cancel();
        }
    }

    boolean isRunning(String url) {
        return mTasks.containsKey(url);
    }

    void setDelivery(String url, DownloadDelivery delivery) {
        mDeliveries.put(url, delivery);
    }

    void removeDelivery(String url) {
        mDeliveries.remove(url);
    }

    private void postProgress(final String url, final int progress) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The delivery is looked up when the post runs, so one set after the download
                // began still receives updates.
                DownloadDelivery delivery = mDeliveries.get(url);
                if (delivery != null) {
                    delivery.onDownloadUpdate(url, progress);
                }
            }
        });
    }

    private void postFinish(final String url) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The delivery is removed as it fires, so each finish reaches it once and it is
                // not kept afterwards.
                DownloadDelivery delivery = mDeliveries.remove(url);
                if (delivery != null) {
                    delivery.onDownloadFinish();
                }
            }
        });
    }

    private class DownloadTask implements Runnable {

        private final DownloadFile mFile;
        /**
         * This flag is read and written only under the task's lock, like every file write and
         * record save, so a cancel can never fall between a check and the write it guards.
         */
        private boolean mCancelled;
        private Call mCall;

        DownloadTask(DownloadFile file) {
            mFile = file;
        }

        // 取消后不再写文件、不再保存记录
        synchronized void cancel() {
            mCancelled = true;
            if (mCall != null) {
                // Cancelling the OkHttp call makes a blocked execute or read fail with an
                // IOException, which ends run through its catch.
                mCall.cancel();
            }
        }

        @Override
        public void run() {
            String url = mFile.getUrl();
            try {
                File target = new File(mFile.getAbsolutePath());
                // The bytes already on disk are the resume point. When they already reach a known
                // total, as with 10000 of 10000, no request is made and the file is just marked
                // finished.
                long done = target.length();
                if (mFile.getTotalSize() <= 0 || done < mFile.getTotalSize()) {
                    done = transfer(target, done);
                }
                synchronized (this) {
                    if (mCancelled) {
                        return;
                    }
                    mTasks.remove(url, this);// 已完成的不再算作下载中
                    // The recorded total becomes the number of bytes actually written.
                    mFile.setTotalSize(done);
                    mFile.setFinished(true);
                    mFile.save();
                }
                postFinish(url);
            } catch (IOException e) {
                Log.w(TAG, "下载中断：" + url, e);
                synchronized (this) {
                    if (!mCancelled) {// 暂停不算失败，回调留给继续下载
                        mDeliveries.remove(url);
                    }
                }
            } finally {
                // remove(url, this) drops only this task's own entry, so a new task started for
                // the same URL after a stop is not removed.
                mTasks.remove(url, this);
            }
        }

        private long transfer(File target, long done) throws IOException {
            Request.Builder builder = new Request.Builder().url(mFile.getUrl());
            if (done > 0) {
                // E.g. with 4096 bytes on disk, the request asks for bytes=4096- to fetch the
                // remainder.
                builder.header("Range", "bytes=" + done + "-");
            }
            Call call;
            // The call is created under the lock and kept in mCall so a cancel from another thread
            // can abort it; a cancel before this point sends no request at all.
            synchronized (this) {
                if (mCancelled) {
                    return done;
                }
                call = mCall = mClient.newCall(builder.build());
            }
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                if (response.code() != 206) {
                    done = 0;// 服务器未按断点返回，从头下载
                }
                long length = response.body().contentLength();
                // For a 206 reply the body length is what remains, so the total is e.g. 4096 +
                // 5904 = 10000. An unknown length (-1) records 0, so progress stays at 0 and a
                // later run transfers again.
                long total = length < 0 ? 0 : done + length;
                synchronized (this) {
                    if (mCancelled) {
                        return done;
                    }
                    // The total is saved before any byte is written, so a resumed run knows the
                    // size.
                    mFile.setTotalSize(total);
                    mFile.save();
                }
                InputStream in = response.body().byteStream();
                // Appends only when resuming; when starting from zero, the file is overwritten.
                OutputStream out = new FileOutputStream(target, done > 0);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    int last = -1;
                    while ((len = in.read(buffer)) != -1) {
                        synchronized (this) {
                            if (mCancelled) {
                                break;
                            }
                            out.write(buffer, 0, len);
                        }
                        done += len;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts only when the whole percent changes, e.g. 5000 of 10000 posts 50
                        // once, so the main thread gets one post per percent step rather than one
                        // per 8 KB buffer.
                        if (progress != last) {
                            last = progress;
                            postProgress(mFile.getUrl(), progress);
                        }
                    }
                } finally {
                    out.close();
                }
                return done;
            } finally {
                response.close();
            }
        }
    }
}
