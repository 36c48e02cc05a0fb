/*
 * Listener that receives a Reference with its index, and progress values keyed by index.
 */
package com.briviza.mobile.study.callback;

import com.briviza.mobile.study.bean.Reference;

public interface LocaReferentListenner {
    void getLoadRerence(Reference reference, int index);
    void getLoadRefereceProgress(int progress,int index);
}
