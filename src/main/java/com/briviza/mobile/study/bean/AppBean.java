/*
 * Plain field holder for app version numbers and download URLs, with separate Android fields.
 */
package com.briviza.mobile.study.bean;

public class AppBean {

    public String versionNo;
    public String versionNoAndroid;
    public String androidUrl;
    public String appUrl;
}
