/*
 * Holds two lists, single Resources and ResourceShare groups that hold Resources lists of their
 * own, so one Parcel carries the whole nested tree.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShareResourceBean implements Parcelable {


    public List<Resources> recommends;
    public List<ResourceShare> resourceShare;

    public ShareResourceBean() {
    }

    /**
     * Order matters here: recommends is read first with Resources.CREATOR, then resourceShare with
     * ResourceShare.CREATOR; swapping them would hand the wrong bytes to each creator.
     */
    protected ShareResourceBean(Parcel in) {
        recommends = in.createTypedArrayList(Resources.CREATOR);
        resourceShare = in.createTypedArrayList(ResourceShare.CREATOR);
    }

    public static final Creator<ShareResourceBean> CREATOR = new Creator<ShareResourceBean>() {
        @Override
        public ShareResourceBean createFromParcel(Parcel in) {
            return new ShareResourceBean(in);
        }

        @Override
        public ShareResourceBean[] newArray(int size) {
            return new ShareResourceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(recommends);
        dest.writeTypedList(resourceShare);
    }
}
