/*
 * Plain holder of four public string fields, with no parcelling or other behavior.
 */
package com.briviza.mobile.study.bean;

public class LoginBean {

    public String logined;
    public String organName;
    public String userGender;
    public String userName;
}
