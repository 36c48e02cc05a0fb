/*
 * Callback that receives a ClassDetailBean through onChanged.
 */
package com.briviza.mobile.study.callback;

import com.briviza.mobile.study.bean.ClassDetailBean;

public interface DeleteClassCallBack {
    void onChanged (ClassDetailBean classDetailBean);
}
