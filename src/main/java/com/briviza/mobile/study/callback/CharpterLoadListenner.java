/*
 * Passes a chapter, the chapter after it, the owning course and an index to a listener that loads
 * the chapter.
 */
package com.briviza.mobile.study.callback;

import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;

public interface CharpterLoadListenner {
    void gotoLoadChapter(Chapter chapter, Chapter nextChapter, ClassDetailBean course, int index);


}
