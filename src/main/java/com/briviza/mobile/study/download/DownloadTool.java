/*
 * Static entry points over the DownloadManager singleton, with DownloadFile records as the stored
 * state. Starting a download looks up or creates the record for a URL before handing it to the
 * manager. Deleting stops the transfer, drops its progress callback, and removes both the local
 * file and the record. Status checks read either the manager (is it running) or the record (is it
 * finished).
 */
package com.briviza.mobile.study.download;

import android.net.Uri;

import com.activeandroid.query.Select;

import java.io.File;
import java.util.List;

/**
 * 下载操作入口：开始、暂停、删除、查询下载状态
 */
public class DownloadTool {

    private DownloadTool() {
    }

    /**
     * 开始（或继续）下载，没有下载记录时先建一条（title、type 不记录，没有地方读它们）
     */
    public static void startDownload(String url, String title, DownloadType fileType, String type) {
        DownloadManager manager = DownloadManager.getInstance();
        // A URL that is already running is left alone, so no second transfer starts.
        if (manager.isRunning(url)) {
            return;
        }
        DownloadFile file = getDownLoadFile(url);
        if (file == null) {
            File path = new File(manager.getDownloadDir(fileType), fileName(url));
            file = new DownloadFile(url, fileType, path.getAbsolutePath());
            file.save();
        } else if (file.getFinished()) {
            if (new File(file.getAbsolutePath()).exists()) {
                return;
            }
            file.setFinished(false);
            file.save();
        }
        manager.start(file);
    }

    /**
     * 暂停下载，已下载的部分和记录保留
     */
    public static void stopDownload(String url) {
        DownloadManager.getInstance().stop(url);
    }

    public static void deleteDownloadTask(String url) {
        delDownloadTask(getDownLoadFile(url));
    }

    /**
     * 停止下载并删除记录和本地文件
     */
    public static void delDownloadTask(DownloadFile file) {
        if (file == null) {
            return;
        }
        DownloadManager manager = DownloadManager.getInstance();
        // Stopped before the file is deleted, so the transfer is halted before its file is
        // removed.
        manager.stop(file.getUrl());
        manager.removeDelivery(file.getUrl());
        new File(file.getAbsolutePath()).delete();
        file.delete();
    }

    public static DownloadFile getDownLoadFile(String url) {
        return new Select().from(DownloadFile.class).where("url=?", url).executeSingle();
    }

    public static boolean isDownloadingNow(String url) {
        return DownloadManager.getInstance().isRunning(url);
    }

    public static boolean isFinished(String url) {
        DownloadFile file = getDownLoadFile(url);
        // A URL with no record counts as not finished.
        return file != null && file.getFinished();
    }

    /**
     * 注册某个地址的进度回调，进度和完成在主线程通知
     */
    public static void updateDownloadProgress(String url, DownloadDelivery delivery) {
        DownloadManager.getInstance().setDelivery(url, delivery);
    }

    public static void startAllUnCompleteDownload() {
        // Loads every record and restarts only the unfinished ones.
        List<DownloadFile> files = new Select().from(DownloadFile.class).execute();
        for (DownloadFile file : files) {
            if (!file.getFinished()) {
                DownloadManager.getInstance().start(file);
            }
        }
    }

    private static String fileName(String url) {
        // Example: ".../docs/guide.pdf" becomes the hex of the URL's hash code, an underscore and
        // "guide.pdf"; a URL with no path segment ends in "_file". Same-named files from different
        // URLs get different names unless their hash codes match.
        String name = Uri.parse(url).getLastPathSegment();
        return Integer.toHexString(url.hashCode()) + "_" + (name == null ? "file" : name);
    }
}
