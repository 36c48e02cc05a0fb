/*
 * Describes one exam in full: its metadata strings, a QuestionList of counts, the list of
 * ExamItems with their options, and a formal flag. The whole tree is parcelled, so MyAnswerBean
 * can carry an exam and its questions through a single Parcel.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TestDetailBean implements Parcelable {
    public String examId;
    public String title;
    public String itemCount;
    public String durationLimit;
    public String createTime;
    public String examTime;
    public String correctPercent;
    public String finishPercent;
    public String duration;
    public String score;
    public QuestionList questionList;
    public List<ExamItems> examItems;
    public String passmark;
    public boolean formalExam;

    public TestDetailBean() {
    }

    /**
     * Reads in exact write order; the nested QuestionList is found through its class loader and
     * may come back null, and examItems is rebuilt element by element by ExamItems.CREATOR.
     */
    protected TestDetailBean(Parcel in) {
        examId = in.readString();
        title = in.readString();
        itemCount = in.readString();
        durationLimit = in.readString();
        createTime = in.readString();
        examTime = in.readString();
        correctPercent = in.readString();
        finishPercent = in.readString();
        duration = in.readString();
        score = in.readString();
        questionList = in.readParcelable(QuestionList.class.getClassLoader());
        examItems = in.createTypedArrayList(ExamItems.CREATOR);
        passmark = in.readString();
        // The flag travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        formalExam = in.readByte() != 0;
    }

    public static final Creator<TestDetailBean> CREATOR = new Creator<TestDetailBean>() {
        @Override
        public TestDetailBean createFromParcel(Parcel in) {
            return new TestDetailBean(in);
        }

        @Override
        public TestDetailBean[] newArray(int size) {
            return new TestDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examId);
        dest.writeString(title);
        dest.writeString(itemCount);
        dest.writeString(durationLimit);
        dest.writeString(createTime);
        dest.writeString(examTime);
        dest.writeString(correctPercent);
        dest.writeString(finishPercent);
        dest.writeString(duration);
        dest.writeString(score);
        // questionList is written with the incoming flags; a null value is written as a null
        // marker and read back as null.
        dest.writeParcelable(questionList, flags);
        dest.writeTypedList(examItems);
        dest.writeString(passmark);
        dest.writeByte((byte) (formalExam ? 1 : 0));
    }
}
