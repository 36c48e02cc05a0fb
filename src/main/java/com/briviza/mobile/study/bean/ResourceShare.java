/*
 * Groups a list of Resources under a sort id and a title, parcelling the list first and the two
 * strings after it.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResourceShare implements Parcelable {
    public String title;
    public String sortId;
    public List<Resources> resources;

    public ResourceShare() {
    }

    /**
     * Rebuilds each element through Resources.CREATOR before reading sortId and title, matching
     * the write order; a list written as null is read back as null.
     */
    protected ResourceShare(Parcel in) {
        resources = in.createTypedArrayList(Resources.CREATOR);
        sortId = in.readString();
        title = in.readString();
    }

    public static final Creator<ResourceShare> CREATOR = new Creator<ResourceShare>() {
        @Override
        public ResourceShare createFromParcel(Parcel in) {
            return new ResourceShare(in);
        }

        @Override
        public ResourceShare[] newArray(int size) {
            return new ResourceShare[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(resources);
        dest.writeString(sortId);
        dest.writeString(title);
    }
}
