/*
 * A course chapter that is both an ActiveAndroid table row and an Android Parcelable. The
 * annotated columns are stored in the database. The nested sub-chapter list and totalLearnTime are
 * not columns, so they are not stored. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order. The parent-course fields have setters so a chapter can be tagged
 * with its course before it is saved.
 */
package com.briviza.mobile.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

/**
 * 每个课程里面包含有章节
 *
 */
@Table(name = "Chapter")
public class Chapter extends Model implements Parcelable {


    @Column(name = "chapterId")
    public String chapterId;//章节id

    @Column(name = "title")
    public String title;//标题

    @Column(name = "chapterDuration")
    public String chapterDuration;//本章时长

    @Column(name = "learnedTime")
    public String learnedTime;//已学时长

    @Column(name = "bookmark")
    public String bookmark;//体验书签

    @Column(name = "validUntil")
    public String validUntil;//有效期至

    @Column(name = "passmark")
    public String passmark;//及格线

    @Column(name = "filesize")
    public String filesize;//文件大小

    @Column(name = "playUrl")
    public String playUrl;//播放地址

    @Column(name = "downloadUrl")
    public String downloadUrl;//下载地址

    /**
     * This is not a column, so sub-chapters are not saved with the row, but the list is parceled
     * recursively through CREATOR.
     */
    public List<Chapter> chapter;// 子目录
    /**
     * courseId, subId, subTitle and chapterSize link a chapter row back to its course. They are
     * filled in through the setters below.
     */
    @Column(name = "courseId")
    public String courseId;//课程ID
    @Column(name = "subId")
    public String subId;//父课程id
    @Column(name = "subTitle")
    public String subTitle;//父课程标题
    @Column(name = "chapterSize")
    public String chapterSize;//父课程总视频


    public void setChapterSize(String chapterSize) {
        this.chapterSize = chapterSize;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * This is neither a column nor parceled, so it resets to 0 after a database load or a parcel
     * round trip.
     */
    private int totalLearnTime;


    public int getTotalLearnTime() {
        return totalLearnTime;
    }

    public void setTotalLearnTime(int totalLearnTime) {
        this.totalLearnTime = totalLearnTime;
    }

    public Chapter() {
        super();
    }


    /**
     * The fields are read in exactly the order writeToParcel writes them. Adding a field means
     * adding it at the same position in both methods, or every later field is read shifted. The
     * database id of the Model is not in the parcel, so a copy that is read back does not carry
     * it.
     */
    protected Chapter(Parcel in) {
        chapterId = in.readString();
        title = in.readString();

        chapterDuration = in.readString();

        learnedTime = in.readString();

        bookmark = in.readString();

        validUntil = in.readString();

        passmark = in.readString();

        filesize = in.readString();

        playUrl = in.readString();

        downloadUrl = in.readString();


        // Reads the list written by writeTypedList. A null list, which is written as -1, comes
        // back as null rather than as an empty list.
        chapter = in.createTypedArrayList(CREATOR);


        courseId = in.readString();

        subId = in.readString();
        subTitle = in.readString();
        chapterSize = in.readString();

    }

    /**
     * Android uses this to rebuild chapters from a Parcel, including the nested sub-chapter list.
     */
    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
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

        dest.writeString(chapterId);

        dest.writeString(title);

        dest.writeString(chapterDuration);

        dest.writeString(learnedTime);

        dest.writeString(bookmark);

        dest.writeString(validUntil);

        dest.writeString(passmark);

        dest.writeString(filesize);

        dest.writeString(playUrl);

        dest.writeString(downloadUrl);

        dest.writeTypedList(chapter);

        dest.writeString(courseId);

        dest.writeString(subId);
        dest.writeString(subTitle);
        dest.writeString(chapterSize);

    }

    /**
     * Includes only six fields, so the parent-course fields and durations do not appear in log
     * output.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("chapterId='" + chapterId);
        sb.append("', title='" + title);
        sb.append("', bookmark='" + bookmark);
        sb.append("', playUrl='" + playUrl);
        sb.append("', downloadUrl='" + downloadUrl);
        sb.append("', learnedTime='" + learnedTime);
        sb.append("']");
        return sb.toString();
    }
}
