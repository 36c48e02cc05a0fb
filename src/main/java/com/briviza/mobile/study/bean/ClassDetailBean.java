/*
 * Holds one course from a class's detail, as an ActiveAndroid table row and as a Parcelable. Only
 * the annotated fields go to the database. totalStudent, lastLearn, validUntil, the session times,
 * the exam, chapter and reference lists, downloadAllow and lastLearnChptId are carried only
 * through parcels. The parcel constructor and writeToParcel keep one shared field order, and each
 * of the three nested lists is handled by its element type's own CREATOR.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

/**
 * 班级详情中的课程Bean
 *
 */
@Table(name = "ClassDetailBean")
public class ClassDetailBean extends Model implements Parcelable {


    @Column(name = "courseId")
    public String courseId; // 课程id

    @Column(name = "name")
    public String name;// 课程标题

    @Column(name = "description")
    public String description; // 简介

    @Column(name = "instructor")
    public String instructor;// 主讲人

    @Column(name = "branch")
    public String branch;//所属部门

    @Column(name = "createTime")
    public String createTime;// 创建时间

    /**
     * Not a column: values like this survive a parcel round trip but are lost after a save and
     * reload from the database.
     */
    public String totalStudent;//报名人数

    public String lastLearn;//上次学习，时长统计

    @Column(name = "totalHour")
    public String totalHour;//总学时

    @Column(name = "courseHour")
    public String courseHour;//所占学时

    public String validUntil;

    public String sessionStartTime;// 学习开始时间

    public String sessionEndTime;//学习结束时间

    /**
     * These three lists are not stored in this row's table. They exist only in memory and in the
     * parcel.
     */
    public List<Exam> exam;//考试

    public List<Chapter> chapter;//章节

    public List<Reference> reference;//附件

    /**
     * Stored as text like the other fields, and read and written in the parcel right after the
     * three lists.
     */
    @Column(name = "bookmark")
    public String bookmark;// 要播放的网络路径


    public String downloadAllow;

    public String lastLearnChptId;

    @Column(name = "sortsId")
    public String sortsId;//课程分类id

    @Column(name = "sortsTitle")
    public String sortsTitle;//课程分类标题

    @Column(name = "required")
    public String required;//必修还是选修

    @Column(name = "bigPosterUrl")
    public String bigPosterUrl;//课程海报图片

    @Column(name = "courseComplete")
    public String courseComplete;//完成课程数，未完成是： 0/288

    /**
     * Flags like this one are kept as strings, so they must be compared with "1" or "0" through
     * equals, not parsed as booleans.
     */
    @Column(name = "isRecommend")
    public String isRecommend;// 是否推荐： 1 = 是，0 = 否

    @Column(name = "url")
    public String url;//课程封面

    public ClassDetailBean() {
        super();
    }


    /**
     * The read order must match writeToParcel field by field. For example, moving sessionEndTime
     * in only one method would shift every later string and corrupt the lists that follow.
     */
    protected ClassDetailBean(Parcel in) {
        courseId = in.readString();
        name = in.readString();
        description = in.readString();
        instructor = in.readString();
        branch = in.readString();
        createTime = in.readString();
        totalStudent = in.readString();

        lastLearn = in.readString();
        totalHour = in.readString();

        courseHour = in.readString();
        validUntil = in.readString();

        sessionStartTime = in.readString();
        sessionEndTime = in.readString();
        // Each list is rebuilt by its own element CREATOR, in the order exam, chapter, reference,
        // which is the same order they are written.
        exam = in.createTypedArrayList(Exam.CREATOR);
        chapter = in.createTypedArrayList(Chapter.CREATOR);
        reference = in.createTypedArrayList(Reference.CREATOR);
        bookmark = in.readString();
        downloadAllow = in.readString();
        lastLearnChptId = in.readString();
        sortsId = in.readString();
        sortsTitle = in.readString();
        required = in.readString();
        bigPosterUrl = in.readString();
        courseComplete = in.readString();
        isRecommend = in.readString();
        url = in.readString();
    }

    /**
     * Android uses this to rebuild a ClassDetailBean from a Parcel, for example when one is passed
     * between screens.
     */
    public static final Creator<ClassDetailBean> CREATOR = new Creator<ClassDetailBean>() {
        @Override
        public ClassDetailBean createFromParcel(Parcel in) {
            return new ClassDetailBean(in);
        }

        @Override
        public ClassDetailBean[] newArray(int size) {
            return new ClassDetailBean[size];
        }
    };

    /**
     * Returns 0 because there are no file descriptors among the fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format that the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(instructor);
        dest.writeString(branch);
        dest.writeString(createTime);
        dest.writeString(totalStudent);

        dest.writeString(lastLearn);
        dest.writeString(totalHour);

        dest.writeString(courseHour);
        dest.writeString(validUntil);

        dest.writeString(sessionStartTime);
        dest.writeString(sessionEndTime);
        dest.writeTypedList(exam);
        dest.writeTypedList(chapter);
        dest.writeTypedList(reference);
        dest.writeString(bookmark);
        dest.writeString(downloadAllow);
        dest.writeString(lastLearnChptId);
        dest.writeString(sortsId);
        dest.writeString(sortsTitle);
        dest.writeString(required);
        dest.writeString(bigPosterUrl);
        dest.writeString(courseComplete);
        dest.writeString(isRecommend);
        dest.writeString(url);
    }

}
