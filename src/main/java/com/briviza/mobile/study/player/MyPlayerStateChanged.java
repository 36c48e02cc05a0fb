/*
 * Callbacks MyPlayer fires when playback starts, pauses, or completes automatically.
 */
package com.briviza.mobile.study.player;

public interface MyPlayerStateChanged {

    void onPlayStart();

    void onPlayPause();

    void onPlayFinish();
}
