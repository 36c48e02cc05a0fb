/*
 * Holds three string fields and parcels them in declaration order. Even success is a string, so
 * callers compare its text rather than a boolean, and a missing value stays null through the
 * Parcel.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitResultBean implements Parcelable {
    public String success;
    public String bestPoints;
    public String examResultDesc;

    public SubmitResultBean() {
    }

    /**
     * Reads success, bestPoints and examResultDesc in exactly the sequence writeToParcel writes
     * them.
     */
    protected SubmitResultBean(Parcel in) {
        success = in.readString();
        bestPoints = in.readString();
        examResultDesc = in.readString();
    }

    public static final Creator<SubmitResultBean> CREATOR = new Creator<SubmitResultBean>() {
        @Override
        public SubmitResultBean createFromParcel(Parcel in) {
            return new SubmitResultBean(in);
        }

        @Override
        public SubmitResultBean[] newArray(int size) {
            return new SubmitResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(success);
        dest.writeString(bestPoints);
        dest.writeString(examResultDesc);
    }
}
