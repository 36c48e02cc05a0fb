/*
 * Holds one course entry as sixteen strings and passes it between components as a Parcel;
 * IndexPageBean carries a list of these. Every field, links and session times included, is kept as
 * an unparsed string, so no parsing or validation takes place here.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Recommends implements Parcelable {
    public String title;
    public String bigPosterUrl;
    public String courseComplete;
    public String courseId;
    public String courseHour;
    public String courseType;
    public String lastLearn;
    public String learningTimes;
    public String randomTest;
    public String recommend;
    public String required;
    public String sessionEndTime;
    public String sessionId;
    public String sessionStartTime;
    public String totalDuration;
    public String url;

    public Recommends() {
    }

    /**
     * Reads the fields in the alphabetical order writeToParcel uses, not the declaration order:
     * title is declared first but read fourteenth. Adding a field means putting its read and its
     * write at the same position in both methods.
     */
    protected Recommends(Parcel in) {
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

    public static final Creator<Recommends> CREATOR = new Creator<Recommends>() {
        @Override
        public Recommends createFromParcel(Parcel in) {
            return new Recommends(in);
        }

        @Override
        public Recommends[] newArray(int size) {
            return new Recommends[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString stores null as a marker that the reading side turns back into null, so
     * unset fields need no default before parcelling.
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
