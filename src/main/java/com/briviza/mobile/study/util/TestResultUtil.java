/*
 * Keeps test results in two private SharedPreferences files, one for submitted results and one for
 * answer sheets whose submission failed. Each entry is keyed by exam id and holds the bean as
 * fastjson text. save takes the key from the bean's own answer's test detail, so the is, get and
 * delete methods must be called with that same exam id. Saving again under an id overwrites the
 * earlier entry.
 */
package com.briviza.mobile.study.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.briviza.mobile.study.bean.TestResultBean;

/**
 * 按试卷id保存测试结果和提交失败的答卷
 */
public class TestResultUtil {

    private static final String RESULT = "test_result";
    private static final String SUB_FAIL = "test_sub_fail";

    // 保存已提交的测试结果
    public static void subToDisCache(Context context, TestResultBean bean) {
        save(context, RESULT, bean);
    }

    // 保存提交失败的答卷
    public static void subFailToCache(Context context, TestResultBean bean) {
        save(context, SUB_FAIL, bean);
    }

    public static void deleFailCache(Context context, String examId) {
        prefs(context, SUB_FAIL).edit().remove(examId).apply();
    }

    public static boolean isTestResult(Context context, String examId) {
        return prefs(context, RESULT).contains(examId);
    }

    public static TestResultBean getTestResult(Context context, String examId) {
        return load(context, RESULT, examId);
    }

    public static boolean isTestSubFailResult(Context context, String examId) {
        return prefs(context, SUB_FAIL).contains(examId);
    }

    public static TestResultBean getTestSubFailResult(Context context, String examId) {
        return load(context, SUB_FAIL, examId);
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String name, TestResultBean bean) {
        String examId = bean.getMyAnswerBean().testDetailBean.examId;
        // apply writes to disk asynchronously, but the in-memory preferences hold the new value at
        // once, so a following contains or get sees it.
        prefs(context, name).edit().putString(examId, JSON.toJSONString(bean)).apply();
    }

    private static TestResultBean load(Context context, String name, String examId) {
        // A missing exam id reads as null text, which fastjson parses to null.
        return JSON.parseObject(prefs(context, name).getString(examId, null), TestResultBean.class);
    }
}
