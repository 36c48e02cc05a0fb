/*
 * ActiveAndroid table row for one offline learning record: the user, course and chapter, the start
 * time, the duration and the bookmark. Every column except inTime is stored as a string; inTime is
 * a long with its own getter.
 */
package com.briviza.mobile.study.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 离线学习记录
 */
@Table(name = "LearningTab")
public class LearningTab extends Model {
    @Column(name = "userId")
    public String userId;
    /**
     * Stored as text; its format is set by whoever fills it in.
     */
    @Column(name = "startTime")
    public String startTime;
    @Column(name = "duration")
    public String duration;
    @Column(name = "courseId")
    public String courseId;
    @Column(name = "chapterId")
    public String chapterId;
    @Column(name = "bookmark")
    public String bookmark;
    /**
     * The only numeric column and the only field with a getter.
     */
    @Column(name = "inTime")
    public long inTime;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public long getInTime() {
        return inTime;
    }

    @Override
    public String toString() {
        // Leaves out userId, courseId and inTime, so records that differ only in those print the
        // same.
        return "LearningTab{chapterId=" + chapterId + ", startTime=" + startTime
                + ", duration=" + duration + ", bookmark=" + bookmark + "}";
    }
}
