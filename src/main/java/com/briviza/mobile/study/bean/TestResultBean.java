/*
 * Carries a test's own answers and its submission result between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor write and read the two beans in the same
 * order.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TestResultBean implements Parcelable {
    private MyAnswerBean myAnswerBean;
    private SubmitResultBean submitResultBean;
    private boolean isCommit = false;

    public TestResultBean() {
    }


    /**
     * Reads myAnswerBean before submitResultBean, matching the order writeToParcel writes them;
     * swapping either side would hand each field the other's data.
     */
    protected TestResultBean(Parcel in) {
        myAnswerBean = in.readParcelable(MyAnswerBean.class.getClassLoader());
        submitResultBean = in.readParcelable(SubmitResultBean.class.getClassLoader());
    }

    /**
     * Android reads this static field to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<TestResultBean> CREATOR = new Creator<TestResultBean>() {
        @Override
        public TestResultBean createFromParcel(Parcel in) {
            return new TestResultBean(in);
        }

        @Override
        public TestResultBean[] newArray(int size) {
            return new TestResultBean[size];
        }
    };

    public void setMyAnswerBean(MyAnswerBean myAnswerBean) {
        this.myAnswerBean = myAnswerBean;
    }

    public void setSubmitResultBean(SubmitResultBean submitResultBean) {
        this.submitResultBean = submitResultBean;
    }

    public void setIsCommit(boolean isCommit) {
        this.isCommit = isCommit;
    }

    public MyAnswerBean getMyAnswerBean() {
        return myAnswerBean;
    }

    public SubmitResultBean getSubmitResultBean() {
        return submitResultBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either bean may be null; writeParcelable records a null, and the reading side gets null
        // back.
        dest.writeParcelable(myAnswerBean, flags);
        dest.writeParcelable(submitResultBean, flags);
    }
}
