/*
 * Holds one exam question with its options and passes it between Android components as a Parcel.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, and
 * CREATOR is the entry point the platform calls to rebuild an instance from that Parcel.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExamItems implements Parcelable {
    public String title;
    public String itemId;
    public String type;
    public String createTime;
    public String score;
    public int index;
    public List<ItemOption> itemOptions;

    public ExamItems() {
    }

    /**
     * Reads itemId before title, following the write order rather than the declaration order;
     * swapping any two reads would shift every later value into the wrong field.
     */
    protected ExamItems(Parcel in) {
        itemId = in.readString();
        title = in.readString();
        type = in.readString();
        createTime = in.readString();
        score = in.readString();
        index = in.readInt();
        itemOptions = in.createTypedArrayList(ItemOption.CREATOR);
    }

    public static final Creator<ExamItems> CREATOR = new Creator<ExamItems>() {
        @Override
        public ExamItems createFromParcel(Parcel in) {
            return new ExamItems(in);
        }

        @Override
        public ExamItems[] newArray(int size) {
            return new ExamItems[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(createTime);
        dest.writeString(score);
        dest.writeInt(index);
        dest.writeTypedList(itemOptions);
    }
}
