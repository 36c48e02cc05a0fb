/*
 * Holds a course's total learning duration and a message, both as strings.
 */
package com.briviza.mobile.study.bean;

public class TotalLearningTimeCourseBean {

    public String totalLearningDuration;
    public String message;
}
