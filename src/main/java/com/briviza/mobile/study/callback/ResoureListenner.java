/*
 * Listener that receives a single Resources object through getLoadResouce.
 */
package com.briviza.mobile.study.callback;

import com.briviza.mobile.study.bean.Resources;

public interface ResoureListenner {
    void getLoadResouce(Resources resources);
}
