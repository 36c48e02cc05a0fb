/*
 * A Runnable that handles each given chapterId in order. It looks up the Chapter, deletes the
 * download task whose url matches the chapter's downloadUrl, then deletes the Chapter rows. It
 * starts no thread itself, so the caller picks the thread.
 */
package com.briviza.mobile.study.task;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadTool;

public class DelChapterTask implements Runnable {
    private String[] chapterId;
    public DelChapterTask(String... chapterId){
        this.chapterId = chapterId;
    }
    @Override
    public void run() {
        for (int i=0;i<chapterId.length;i++){
            Chapter ch = new Select().from(Chapter.class).where("chapterId=?",chapterId[i]).executeSingle();
            DownloadFile file = new Select().from(DownloadFile.class).where("url=?",ch.downloadUrl).executeSingle();
            DownloadTool.delDownloadTask(file);
            // The database row is deleted only after its download task is removed.
            new Delete().from(Chapter.class).where("chapterId=?",chapterId[i]).execute();
        }
    }
}
