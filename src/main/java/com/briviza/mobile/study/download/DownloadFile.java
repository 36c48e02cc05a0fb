/*
 * ActiveAndroid table row that tracks one download by its URL: the local file path, total size,
 * finished flag, file type and creation time. Building a filled record and changing its size or
 * finished flag are package-private, so only the download package can do them; other code can only
 * read.
 */
package com.briviza.mobile.study.download;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 下载记录：地址、类别、本地路径、总大小、是否完成、创建时间（毫秒）
 */
@Table(name = "DownloadFile")
public class DownloadFile extends Model {

    /**
     * Serves as the lookup key; DownloadTool selects records by this column.
     */
    @Column(name = "url")
    private String url;

    @Column(name = "absolutePath")
    private String absolutePath;

    @Column(name = "totalSize")
    private long totalSize;

    @Column(name = "finished")
    private boolean finished;

    @Column(name = "createTime")
    private String createTime;

    @Column(name = "fileType")
    private DownloadType fileType;

    public DownloadFile() {
        // Public no-argument constructor for ActiveAndroid to use when it builds objects from
        // stored rows.
        super();
    }

    DownloadFile(String url, DownloadType fileType, String absolutePath) {
        super();
        this.url = url;
        this.fileType = fileType;
        this.absolutePath = absolutePath;
        // Milliseconds since the epoch, kept as a decimal string.
        this.createTime = String.valueOf(System.currentTimeMillis());
    }

    public String getUrl() {
        return url;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public boolean getFinished() {
        return finished;
    }

    void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getCreateTime() {
        return createTime;
    }
}
