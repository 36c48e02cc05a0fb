/*
 * Extends Constants with the keys used to put and get values in Intent extras, so every Constants
 * value is also reachable through this interface.
 */
package com.briviza.mobile.study.constant;

/**
 * Intent传参常量类,规范Intent传参所使用的键
 */

public interface IntentConstants extends Constants{

    /**
     *  Intent传递Bundle键,以便存储和获取数据
     *  传递多个数据时,数据之间的key不要重复
     */
    String INTENT_DATA_EXTRA = "data";

    String TAG_COURSEID = "courseId";

    String TAG_BEAN_CLASSBEAN = "classDetailBean";
    String TAG_BEAN_TESTDETAIL = "TestDetailBean";

    String TAG_EXAMID = "ExamId";

    String TAG_POSITION = "position";

    String TAG_FROM = "FromWhere";

    String TAG_LIMT = "Limt";

    String TAG_USERID = "userId";

    String TAG_URL = "Url";

    String TAG_BEAN_MYANSWER = "MyAnswerBean";
}
