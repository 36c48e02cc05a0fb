/*
 * A repeating timer built on a Handler. restartTimer posts one delayed message, and handleMessage
 * runs the callback and posts the next one, so it fires every interval until stop or cancel
 * removes the pending message.
 */
package com.briviza.mobile.study.player;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MyTimer extends Handler {
    private static final int MESSAGE_ID = 0x338547;

    private OnTimeEvent event;
    private int timeInterval = 60*1000;

    public MyTimer(int interval, OnTimeEvent event) {
        this.timeInterval = interval;
        this.event = event;
    }

    public void stop() {
        if (hasMessages(MESSAGE_ID)) {
            Log.d("MyTimer","有旧的定时信息，清理掉！");
            removeMessages(MESSAGE_ID);
        }
    }

    public void restartTimer() {
        // Clearing first keeps at most one message pending, so calling this repeatedly cannot
        // stack timers.
        stop();
        sendMessageDelayed(Message.obtain(this, MESSAGE_ID), timeInterval);
    }

    public void cancel() {
        Log.d("MyTimer", "清理定时器！");
        removeMessages(MESSAGE_ID);
    }

    @Override
    public void handleMessage(Message msg) {
        if (event != null) {
            event.onTime();
        }
        // Reposts even when event is null, so the timer keeps running until removed.
        restartTimer();
    }

    public interface OnTimeEvent {
        void onTime();
    }
}
