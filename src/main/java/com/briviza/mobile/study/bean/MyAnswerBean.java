/*
 * Carries one attempt at an exam: the exam itself as a TestDetailBean, several timing and result
 * strings, and two maps from a string key to lists of strings. The Parcel constructor and
 * writeToParcel mirror each other field for field, so the whole attempt, nested exam included, can
 * be handed between components and rebuilt. Values are set through the three-argument constructor
 * or through the setters.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

public class MyAnswerBean implements Parcelable {
    public TestDetailBean testDetailBean;
    public String useTime;
    public String currentSored;
    public String rigntNum;
    public String errowNum;
    /**
     * These four fields are private and reached only through their getters and setters, unlike the
     * public fields above, but they are still parcelled.
     */
    private String startTime;
    private String correctPercent;
    private String finishPercent;
    private String duration;


    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCorrectPercent() {
        return correctPercent;
    }

    public void setCorrectPercent(String correctPercent) {
        this.correctPercent = correctPercent;
    }

    public String getFinishPercent() {
        return finishPercent;
    }

    public void setFinishPercent(String finishPercent) {
        this.finishPercent = finishPercent;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Package-private map with no access modifier; it is written to the Parcel before the map
     * declared further down.
     */
    HashMap<String, List<String>> mItemErrowChoose;

    public HashMap<String, List<String>> getmItemErrowChoose() {
        return mItemErrowChoose;
    }

    public void setmItemErrowChoose(HashMap<String, List<String>> mItemErrowChoose) {
        this.mItemErrowChoose = mItemErrowChoose;
    }

    public HashMap<String, List<String>> getmItemOptionChoose() {
        return mItemOptionChoose;
    }

    public void setmItemOptionChoose(HashMap<String, List<String>> mItemOptionChoose) {
        this.mItemOptionChoose = mItemOptionChoose;
    }

    HashMap<String, List<String>> mItemOptionChoose;

    public TestDetailBean getTestDetailBean() {
        return testDetailBean;
    }

    public void setTestDetailBean(TestDetailBean testDetailBean) {
        this.testDetailBean = testDetailBean;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getCurrentSored() {
        return currentSored;
    }

    public void setCurrentSored(String currentSored) {
        this.currentSored = currentSored;
    }

    public String getRigntNum() {
        return rigntNum;
    }

    public void setRigntNum(String rigntNum) {
        this.rigntNum = rigntNum;
    }

    public String getErrowNum() {
        return errowNum;
    }

    public void setErrowNum(String errowNum) {
        this.errowNum = errowNum;
    }

    public MyAnswerBean() {
    }

    /**
     * Stores the given maps and exam by reference without copying them, so later changes the
     * caller makes to those maps show through this object; every string field stays null until its
     * setter is called.
     */
    public MyAnswerBean(HashMap<String, List<String>> mItemOptionChoose, HashMap<String, List<String>> mItemErrowChoose, TestDetailBean testDetailBean) {
        this.mItemOptionChoose = mItemOptionChoose;
        this.mItemErrowChoose = mItemErrowChoose;
        this.testDetailBean = testDetailBean;
    }

    protected MyAnswerBean(Parcel in) {
        // The nested exam is read with TestDetailBean's class loader so readParcelable can find
        // its CREATOR; an exam written as null comes back as null.
        testDetailBean = in.readParcelable(TestDetailBean.class.getClassLoader());
        useTime = in.readString();
        currentSored = in.readString();
        rigntNum = in.readString();
        errowNum = in.readString();
        startTime = in.readString();
        correctPercent = in.readString();
        finishPercent = in.readString();
        duration=in.readString();
        // Reads mItemErrowChoose first and then mItemOptionChoose, the order writeMap wrote them;
        // the entries come back as whatever types the Parcel stored for them.
        mItemErrowChoose = in.readHashMap(HashMap.class.getClassLoader());
        mItemOptionChoose = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Creator<MyAnswerBean> CREATOR = new Creator<MyAnswerBean>() {
        @Override
        public MyAnswerBean createFromParcel(Parcel in) {
            return new MyAnswerBean(in);
        }

        @Override
        public MyAnswerBean[] newArray(int size) {
            return new MyAnswerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested exam with the flags this call received, then the eight strings, then
        // the two maps last; the Parcel constructor depends on this exact sequence.
        dest.writeParcelable(testDetailBean, flags);
        dest.writeString(useTime);
        dest.writeString(currentSored);
        dest.writeString(rigntNum);
        dest.writeString(errowNum);
        dest.writeString(startTime);
        dest.writeString(correctPercent);
        dest.writeString(finishPercent);
        dest.writeString(duration);
        dest.writeMap(mItemErrowChoose);
        dest.writeMap(mItemOptionChoose);
    }
}
