/*
 * Holds three integer counts and parcels them as plain ints, so the object can travel nested
 * inside TestDetailBean.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionList implements Parcelable {
    public int panSize;
    public int duoSize;
    public int danSize;

    public QuestionList() {
    }

    /**
     * Reads panSize, duoSize and danSize in write order; as primitives they are 0 when never set,
     * and 0 is written and read back like any other value.
     */
    protected QuestionList(Parcel in) {
        panSize = in.readInt();
        duoSize = in.readInt();
        danSize = in.readInt();
    }

    public static final Creator<QuestionList> CREATOR = new Creator<QuestionList>() {
        @Override
        public QuestionList createFromParcel(Parcel in) {
            return new QuestionList(in);
        }

        @Override
        public QuestionList[] newArray(int size) {
            return new QuestionList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(panSize);
        dest.writeInt(duoSize);
        dest.writeInt(danSize);
    }
}
