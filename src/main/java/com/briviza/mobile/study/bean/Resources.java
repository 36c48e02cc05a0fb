/*
 * Describes one shared resource, both as an ActiveAndroid Model stored in the Resources table and
 * as a Parcelable element inside the ResourceShare and ShareResourceBean lists. The two setters
 * let a caller stamp a sort id and title onto each resource, so that grouping is kept in the
 * resource's own columns.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Resources")
public class Resources extends Model implements Parcelable {
    @Column(name = "fileSize")
    public String fileSize;
    @Column(name = "rsId")
    public String rsId;
    @Column(name = "name")
    public String name;
    @Column(name = "poster")
    public String poster;
    @Column(name = "sourceType")
    public String sourceType;
    @Column(name = "type")
    public String type;
    @Column(name = "url")
    public String url;
    @Column(name = "sortId")
    public String sortId;
    @Column(name = "title")
    public String title;

    /**
     * Assigns only the field; the new value reaches the table only once the Model is saved.
     */
    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Resources() {
    }

    /**
     * Reads the nine annotated fields in the order writeToParcel writes them, ending with sortId
     * and title; state held by the Model superclass is not part of the Parcel.
     */
    protected Resources(Parcel in) {
        fileSize = in.readString();
        rsId = in.readString();
        name = in.readString();
        poster = in.readString();
        sourceType = in.readString();
        type = in.readString();
        url = in.readString();
        sortId = in.readString();
        title = in.readString();
    }

    public static final Creator<Resources> CREATOR = new Creator<Resources>() {
        @Override
        public Resources createFromParcel(Parcel in) {
            return new Resources(in);
        }

        @Override
        public Resources[] newArray(int size) {
            return new Resources[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileSize);
        dest.writeString(rsId);
        dest.writeString(name);
        dest.writeString(poster);
        dest.writeString(sourceType);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(sortId);
        dest.writeString(title);
    }
}
