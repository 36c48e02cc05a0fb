/*
 * Holds one answer option of an exam question and parcels it as three strings, so it can sit
 * inside the typed list that ExamItems writes.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemOption implements Parcelable {
    public String optionId;
    public String optionCode;
    public String title;

    public ItemOption() {
    }

    /**
     * Reads optionId, optionCode and title in the order writeToParcel writes them; null strings
     * come back from the round trip as null.
     */
    protected ItemOption(Parcel in) {
        optionId = in.readString();
        optionCode = in.readString();
        title = in.readString();
    }

    public static final Creator<ItemOption> CREATOR = new Creator<ItemOption>() {
        @Override
        public ItemOption createFromParcel(Parcel in) {
            return new ItemOption(in);
        }

        @Override
        public ItemOption[] newArray(int size) {
            return new ItemOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionId);
        dest.writeString(optionCode);
        dest.writeString(title);
    }
}
