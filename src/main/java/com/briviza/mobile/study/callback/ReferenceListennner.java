/*
 * Listener that receives a Reference together with a ClassDetailBean in one call.
 */
package com.briviza.mobile.study.callback;

import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.Reference;

public interface ReferenceListennner {
    void getLoadReference(Reference reference, ClassDetailBean classDetailBean );
}
