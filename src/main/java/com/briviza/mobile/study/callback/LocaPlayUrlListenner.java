/*
 * Listener that is handed a Chapter through getLocaChapterPlayUrl.
 */
package com.briviza.mobile.study.callback;

import com.briviza.mobile.study.bean.Chapter;

public interface LocaPlayUrlListenner {
    void getLocaChapterPlayUrl(Chapter chapter);
}
