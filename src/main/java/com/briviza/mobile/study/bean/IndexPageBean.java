/*
 * Groups three course lists and carries them through a Parcel as typed lists, with each element
 * rebuilt by its element type's CREATOR.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IndexPageBean implements Parcelable {
    public List<Recommends> recommends;
    public List<Courses> required;
    public List<SortsCourse> sortsCourse;

    public IndexPageBean() {
    }

    /**
     * Reads sortsCourse before required, the same order writeToParcel uses; a list written as null
     * comes back as null, not as an empty list.
     */
    protected IndexPageBean(Parcel in) {
        recommends = in.createTypedArrayList(Recommends.CREATOR);
        sortsCourse = in.createTypedArrayList(SortsCourse.CREATOR);
        required = in.createTypedArrayList(Courses.CREATOR);
    }

    public static final Creator<IndexPageBean> CREATOR = new Creator<IndexPageBean>() {
        @Override
        public IndexPageBean createFromParcel(Parcel in) {
            return new IndexPageBean(in);
        }

        @Override
        public IndexPageBean[] newArray(int size) {
            return new IndexPageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each typed list is written with its length first, so the reading side knows how many
     * elements to recreate.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(recommends);
        dest.writeTypedList(sortsCourse);
        dest.writeTypedList(required);
    }
}
