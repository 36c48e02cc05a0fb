/*
 * Four no-argument callbacks, one each for move on, open, pause and delete actions.
 */
package com.briviza.mobile.study.callback;

public interface PopuCallback {
    void onSetMoveOn();

    void onSetOpen();

    void onSetPause();

    void onSetDelete();
}
