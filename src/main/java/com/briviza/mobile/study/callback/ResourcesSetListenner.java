/*
 * Listener that receives Resources with an index, and progress values keyed by index.
 */
package com.briviza.mobile.study.callback;

import com.briviza.mobile.study.bean.Resources;

public interface ResourcesSetListenner {
    void getLoadResources(Resources resources, int index);
    void getProgress(int progress,int index);
}
