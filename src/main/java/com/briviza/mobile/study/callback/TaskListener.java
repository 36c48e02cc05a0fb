/*
 * Receives a named task's string result or its error; ResponseCallback catches a
 * NameNotFoundException thrown from onSuccess.
 */
package com.briviza.mobile.study.callback;

import android.content.pm.PackageManager;

/**
 * 请求结果回调接口
 */
public interface TaskListener {
    void onSuccess(String taskName, String result) throws PackageManager.NameNotFoundException;

    void onFailure(String taskName, Throwable e);
}
