/*
 * Listener that receives a chapter with its index, and progress values keyed by index.
 */
package com.briviza.mobile.study.callback;

import com.briviza.mobile.study.bean.Chapter;

public interface LocaChapterListenner {
    void getCharpter(Chapter chapter ,int index);
    void getProgress(int progress,int index);
}
