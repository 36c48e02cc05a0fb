/*
 * Shared constant keys and codes: settings keys, request task names, local storage keys, and
 * string codes for file sources, share types, reference types and download states, plus dialog ids
 * and index values.
 */
package com.briviza.mobile.study.constant;

/**
 * 常量类，用于保存静态的常量值
 */
public interface Constants {
    String SET_WIFI_DOWNLOAD = "wifi_download";//仅WiFi下缓存
    String SET_NETTYPE_MARK = "nettype_mark";//下载时仅WiFi下缓存
    String SET_AUTO_DOWNLOAD = "auto_download";//自动缓存
    String SET_AUTO_LOGIN = "auto_login";//自动登录

    //获取在线报名课程列表任务
    String OBTAIN_COURSE_DETAIL_TASK = "OBTAIN_COURSE_DETAIL_TASK";
    //获取在线报名课程已学习时间任务
    String OBTAIN_TOTAL_LEARNING_TIME_TASK = "OBTAIN_TOTAL_LEARNING_TIME_TASK";
    //获取在线报名课程已提交时间任务
    String OBTAIN_ONLINE_COMMIT_TIME_TASK = "OBTAIN_ONLINE_COMMIT_TIME_TASK";
    //获取在线报名课程考试结果记录任务
    String OBTAIN_ONLINE_RECORD_TASK = "OBTAIN_ONLINE_RECORD_TASK";
    //获取本地存储
    String USER_ID = "UserId";

    String USER_NAME = "UserName";
    String ERROW = "ERROW";

    /**
     * PDF source codes; the share and reference type codes below reuse some of the same strings,
     * so "1" is PDF_FROM_LOCA, SHARE_TRANNING_VIDO and REFERENCE_VIDEO at once, and a value alone
     * does not tell which group it belongs to.
     */
    String PDF_FROM_LOCA = "1";
    String PDF_FROM_TRANNING = "0";
    String SHARE_TRANNING_PDF = "3";

    String SHARE_TRANNING_MISIC = "2";
    String SHARE_TRANNING_VIDO = "1";
    String SHARE_TRANNING_IMG = "4";

    String REFERENCE_VIDEO = "1";
    String REFERENCE_DOC = "2";
    String REFERENCE_IMG = "3";
    String REFERENCE_FLASH = "4";
    String REFERENCE_LIVE = "5";
    String REFERENCE_UNKOWN = "6";

    String STOP = "stopped";
    String FINISH = "finished";
    String LODING = "downloadingNow";

    int MESSAGE_DOWNLOAD_FINISH = 1;


    //检测最新版本的接口
    String OBTAIN_CURRENTVERSION_TASK = "OBTAIN_CURRENTVERSION_TASK";

    //获取在线报名考试详情
    String OBTAIN_EXAM_DETAIL_TASK = "OBTAIN_EXAM_DETAIL_TASK";


    //同步成绩和培训
    String OBTAIN_SYNCHRONOUS_DATA_TASK = "OBTAIN_SYNCHRONOUS_DATA_TASK";


    /**
     * Dialog ids, kept distinct from each other so each dialog can be told apart.
     */
    int LOGIN_DIALOG_ID = 1000;
    int LOADING_DIALOG_ID = 1001;

    /**
     * Index values 0, 2 and 3; no constant here uses 1.
     */
    int INDEX_ONLINE = 0;
    int INDEX_SHARE = 2;
    int INDEX_LOCA = 3;
}
