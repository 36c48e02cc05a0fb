/*
 * Pairs a sort id with its title; the constructor fills both, and they stay public.
 */
package com.briviza.mobile.study.bean;

public class SoreTypeBean {
    public SoreTypeBean(String id, String name) {
        sortsId = id;
        sortsTitle = name;
    }

    public String sortsId;
    public String sortsTitle;
}
