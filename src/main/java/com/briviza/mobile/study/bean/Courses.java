/*
 * Carries a course summary between Android components as a Parcelable. It is not a database model,
 * so nothing here is stored. All sixteen fields are strings, including counts, durations and the
 * 1/0 flags. The Parcel constructor and writeToParcel list the fields in the same order, and that
 * shared order is what allows a Courses object to be rebuilt correctly.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Courses implements Parcelable {

    public String bigPosterUrl;//课程介绍的图片

    /**
     * A progress string such as "0/288", so the completed and total counts must be split apart
     * before doing any arithmetic on them.
     */
    public String courseComplete;//完成课程数，未完成是： 0/288

    public String courseHour;//课程时长，获得的学时

    public String courseId;

    public String courseType;//课程类型

    public String lastLearn;//上次学习的时间

    public String learningTimes;

    /**
     * Flags are the strings "1" and "0", so they should be compared with equals, not parsed as
     * booleans.
     */
    public String randomTest;//是否是随机考试， 1 = 是，0 = 否

    public String recommend;// 是否推荐， 1 = 是，0 = 否

    public String required;// 是否是必修课，1 = 必修，0 = 选修

    public String sessionEndTime;//学习结束时间

    public String sessionId;//班级id

    public String sessionStartTime;//学习开始时间

    public String title;//课程标题

    public String totalDuration;//课程总时长

    public String url;//课程封面的URL

    public Courses() {
        super();
    }


    /**
     * Reads each field in the order writeToParcel writes it. A field added to one method must be
     * added at the same position in the other.
     */
    protected Courses(Parcel in) {
        bigPosterUrl = in.readString();

        courseComplete = in.readString();

        courseHour = in.readString();

        courseId = in.readString();

        courseType = in.readString();

        lastLearn = in.readString();

        learningTimes = in.readString();

        randomTest = in.readString();

        recommend = in.readString();

        required = in.readString();

        sessionEndTime = in.readString();

        sessionId = in.readString();

        sessionStartTime = in.readString();

        title = in.readString();

        totalDuration = in.readString();

        url = in.readString();

    }

    /**
     * Used by Android to rebuild Courses objects from a Parcel, one at a time or as arrays.
     */
    public static final Creator<Courses> CREATOR = new Creator<Courses>() {
        @Override
        public Courses createFromParcel(Parcel in) {
            return new Courses(in);
        }

        @Override
        public Courses[] newArray(int size) {
            return new Courses[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bigPosterUrl);

        dest.writeString(courseComplete);

        dest.writeString(courseHour);

        dest.writeString(courseId);

        dest.writeString(courseType);

        dest.writeString(lastLearn);

        dest.writeString(learningTimes);

        dest.writeString(randomTest);

        dest.writeString(recommend);

        dest.writeString(required);

        dest.writeString(sessionEndTime);

        dest.writeString(sessionId);

        dest.writeString(sessionStartTime);

        dest.writeString(title);

        dest.writeString(totalDuration);

        dest.writeString(url);

    }
}
