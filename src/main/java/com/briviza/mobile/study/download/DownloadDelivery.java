/*
 * Receives a download's percent updates and then its completion, per URL.
 */
package com.briviza.mobile.study.download;

/**
 * 下载进度回调，在主线程中调用
 */
public interface DownloadDelivery {

    void onDownloadUpdate(String url, int progress);

    void onDownloadFinish();
}
