/*
 * Adapts an RxJava Observer of strings to a TaskListener, tagging each result or error with the
 * task name given at construction. The listener is held only weakly, so a result or error that
 * arrives after it has been garbage-collected is silently dropped.
 */
package com.briviza.mobile.study.callback;

import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;

import rx.Observer;

/**
 * 返回的结果回调
 */
public class ResponseCallback implements Observer<String> {
    private String mTaskName;
    private WeakReference<TaskListener> mWeakReference;

    public ResponseCallback(String taskName, TaskListener taskListener) {

        mTaskName = taskName;
        mWeakReference = new WeakReference<>(taskListener);
    }

    /**
     * Completion is ignored; only onNext and onError reach the listener.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        TaskListener taskListener = mWeakReference.get();
        if (taskListener != null) {
            taskListener.onFailure(mTaskName, e);
        }
    }

    @Override
    public void onNext(String result) {
        TaskListener taskListener = mWeakReference.get();

        if (taskListener != null) {
            try {
                // onSuccess may throw NameNotFoundException; it is caught and only printed here,
                // so onFailure is not called for it.
                taskListener.onSuccess(mTaskName, result);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
