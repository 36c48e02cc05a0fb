/*
 * Groups a list of Courses under a sort id and a title; IndexPageBean parcels a list of these as
 * its sortsCourse field.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SortsCourse implements Parcelable {
    public String title;
    public String sortsId;
    public List<Courses> courses;

    public SortsCourse() {
    }

    /**
     * Reads the courses list before the two strings, mirroring writeToParcel; each element is
     * rebuilt by Courses.CREATOR, and a list written as null stays null.
     */
    protected SortsCourse(Parcel in) {
        courses = in.createTypedArrayList(Courses.CREATOR);
        sortsId = in.readString();
        title = in.readString();
    }

    public static final Creator<SortsCourse> CREATOR = new Creator<SortsCourse>() {
        @Override
        public SortsCourse createFromParcel(Parcel in) {
            return new SortsCourse(in);
        }

        @Override
        public SortsCourse[] newArray(int size) {
            return new SortsCourse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(courses);
        dest.writeString(sortsId);
        dest.writeString(title);
    }
}
