/*
 * Holds the base URLs of the staging and production HTTPS servers.
 */
package com.briviza.mobile.study.constant;

public class Config {

    public static final String DEBUG_BASE_URL = "https://staging.learnhub.example/";//带Https的测试环境
    public static final String RELEASE_BASE_URL = "https://www.learnhub.example/";//带Https的正式环境


}
