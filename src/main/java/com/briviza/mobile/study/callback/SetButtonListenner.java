/*
 * Listener that receives a Chapter and a bare progress value, with no index.
 */
package com.briviza.mobile.study.callback;

import com.briviza.mobile.study.bean.Chapter;

public interface SetButtonListenner {
    //回传该课程的正在加载的章节
    void getCharpter(Chapter chapter);
    void getProgress(int progress);

}
