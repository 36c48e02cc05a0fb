/*
 * Holds the fields of one playback-progress report (user, course, chapter, start time, duration,
 * position and type), each set and read through a plain getter and setter pair.
 */
package com.briviza.mobile.study.bean;

/**
 * 播放进度投递参数
 */
public class DeliverData {
    /**
     * Every field is a String, so numeric values such as duration and position travel as text and
     * the caller formats them.
     */
    private String userId;
    private String startTime;
    private String duration;
    private String courseId;
    private String chapterId;
    private String position;
    private String type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The text form shows chapterId, startTime, duration, position and type but leaves out
        // userId and courseId.
        return "DeliverData{chapterId=" + chapterId + ", startTime=" + startTime
                + ", duration=" + duration + ", position=" + position + ", type=" + type + "}";
    }
}
