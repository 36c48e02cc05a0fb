/*
 * An exam attached to a class detail, passed between components as a Parcelable. It is not a
 * database model, so it is stored only inside a parent's parcel. Every field is a string,
 * including counts, percentages and status codes, and the Parcel constructor and writeToParcel
 * keep the same eight-field order.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 考试类,班级详情中包含有考试的内容
 *
 */
public class Exam implements Parcelable {


    public String examId;// 考试的id
    public String name;// 考试的标题
    public String itemCount;// 考试的题量

    /**
     * Compared as a string code, so "3" means not yet taken and is different from a failed
     * attempt.
     */
    public String status;// 考试的状态是否通过,0-及格，1-不及格，3-未考试

    public String finishPercent;// 上次考试完成的进度

    public String passmark;//通过线

    public String durationLimit;// 考试时长

    /**
     * A fraction, not a percent: "0.90" means 90%. Displaying it takes Double.parseDouble and a
     * multiplication by 100.
     */
    public String correctPercent;// 上次考试的正确率 0.90 = 90% ... 0没有考试过

    public Exam() {
        super();
    }


    /**
     * Reads the eight strings in the same order writeToParcel writes them. If the two methods list
     * the fields differently, every later field is read into the wrong place.
     */
    protected Exam(Parcel in) {
        examId = in.readString();
        name = in.readString();
        itemCount = in.readString();

        status = in.readString();

        finishPercent = in.readString();

        passmark = in.readString();


        durationLimit = in.readString();

        correctPercent = in.readString();

    }

    /**
     * Also used by ClassDetailBean to rebuild its exam list from the parent's parcel.
     */
    public static final Creator<Exam> CREATOR = new Creator<Exam>() {
        @Override
        public Exam createFromParcel(Parcel in) {
            return new Exam(in);
        }

        @Override
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examId);
        dest.writeString(name);

        dest.writeString(itemCount);
        dest.writeString(status);

        dest.writeString(finishPercent);
        dest.writeString(passmark);

        dest.writeString(durationLimit);
        dest.writeString(correctPercent);

    }

    /**
     * Unlike Chapter.toString, this lists every field.
     */
    @Override
    public String toString() {
        return "Exam{" +
                "examId='" + examId + '\'' +
                ", name='" + name + '\'' +
                ", itemCount='" + itemCount + '\'' +
                ", status='" + status + '\'' +
                ", finishPercent='" + finishPercent + '\'' +
                ", passmark='" + passmark + '\'' +
                ", durationLimit='" + durationLimit + '\'' +
                ", correctPercent='" + correctPercent + '\'' +
                '}';
    }
}
