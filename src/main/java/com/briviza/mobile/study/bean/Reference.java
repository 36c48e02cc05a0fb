/*
 * Describes one reference file in two roles at once: an ActiveAndroid Model mapped to the
 * Reference table through the column annotations, and a Parcelable for passing between components.
 * The three setters fill in the course and sort fields, which are stored as columns in the same
 * row as the five file fields.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Reference")
public class Reference extends Model implements Parcelable {
    @Column(name = "referenceId")
    public String referenceId;
    @Column(name = "title")
    public String title;
    @Column(name = "fileSize")
    public String fileSize;
    @Column(name = "type")
    public String type;
    @Column(name = "url")
    public String url;

    @Column(name = "courseId")
    public String courseId;
    @Column(name = "sortsId")
    public String sortsId;

    @Column(name = "sortsTitle")
    public String sortsTitle;


     /**
      * Setting a value only changes the field; it reaches the table only after a separate save
      * through Model.
      */
     public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

     public void setSortsId(String sortsId) {
        this.sortsId = sortsId;
    }

     public void setSortsTitle(String sortsTitle) {
        this.sortsTitle = sortsTitle;
    }

    public Reference() {
    }

    /**
     * Only the eight annotated fields are parcelled; state held by the Model superclass is not
     * written, so it does not travel with the Parcel.
     */
    protected Reference(Parcel in) {
        referenceId = in.readString();
        title = in.readString();
        fileSize = in.readString();
        type = in.readString();
        url = in.readString();
        courseId = in.readString();
        sortsId = in.readString();
        sortsTitle=in.readString();
    }

    public static final Creator<Reference> CREATOR = new Creator<Reference>() {
        @Override
        public Reference createFromParcel(Parcel in) {
            return new Reference(in);
        }

        @Override
        public Reference[] newArray(int size) {
            return new Reference[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referenceId);
        dest.writeString(title);
        dest.writeString(fileSize);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(courseId);
        dest.writeString(sortsId);
        dest.writeString(sortsTitle);
    }
}
