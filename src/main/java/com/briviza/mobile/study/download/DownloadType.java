/*
 * Categories of downloaded files; DownloadManager chooses the download directory by category.
 */
package com.briviza.mobile.study.download;

/**
 * 下载文件的类别：课程章节、参考书目、共享资源
 */
public enum DownloadType {
    Chapter, Rference, Share
}
