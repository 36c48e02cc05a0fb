/*
 * Downloads a URL on a new thread into a named file at the external storage root and reports
 * through a Handler. It sends what 2 on each percent change, the finish constant with the file
 * path when done, and 0 with the exception on failure. The handler may be set after the download
 * starts: progress sent before then is dropped, but the final result is kept in mResult and sent
 * when setmHandler runs.
 */
package com.briviza.mobile.study.update;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.briviza.mobile.study.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载文件到外部存储根目录。
 * 消息：what=2 进度（arg1 为百分比），what=1 完成（obj 为文件路径），what=0 失败
 */
public class DownloadFileTask {

    private static final String TAG = "DownloadFileTask";

    private Handler mHandler;
    private Message mResult;// 完成时还没有设置Handler，设置后再发送

    public void startDownlad(final String url, final String filename) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(Environment.getExternalStorageDirectory(), filename);
                try {
                    download(url, file);
                    finish(Message.obtain(null, Constants.MESSAGE_DOWNLOAD_FINISH, file.getAbsolutePath()));
                } catch (IOException e) {
                    Log.w(TAG, "下载失败：" + url, e);
                    // A failure carries the exception as obj, with what 0.
                    finish(Message.obtain(null, 0, e));
                }
            }
        }).start();
    }

    /**
     * Synchronized with finish, so the result is either stored and then sent here, or sent
     * directly by finish; it cannot fall between the two.
     */
    public synchronized void setmHandler(Handler handler) {
        mHandler = handler;
        if (mResult != null) {
            mHandler.sendMessage(mResult);
        }
    }

    private void download(String url, File file) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            // Always writes from the start, truncating any earlier file of that name.
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                int last = -1;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // One message per percent change, e.g. 500,000 of 2,000,000 bytes sends 25; an
                    // unknown length keeps it at 0.
                    if (progress != last) {
                        last = progress;
                        send(Message.obtain(null, 2, progress, 0));
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
    }

    private synchronized void send(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    private synchronized void finish(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        } else {
            mResult = msg;
        }
    }
}
