/*
 * An AsyncTask sweep that removes expired chapter downloads. For each chapter-type DownloadFile
 * that has a creation time, it finds the Chapter with the same downloadUrl. If now is at or past
 * createTime plus validUntil days, it deletes the download task and the Chapter rows.
 */
package com.briviza.mobile.study.task;

import android.os.AsyncTask;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadTool;
import com.briviza.mobile.study.download.DownloadType;

import java.util.List;

public class UnValidChapterDelTask extends AsyncTask<Void,Void,Void> {
    @Override
    protected Void doInBackground(Void... voids) {
        List<DownloadFile> downloadFiles = new Select().from(DownloadFile.class).where("fileType=?", DownloadType.Chapter).execute();
        if (downloadFiles.size()>0){
            // One timestamp is used for the whole sweep, so every file is checked against the same
            // moment.
            long nowTs = System.currentTimeMillis();
            for (int i=0;i<downloadFiles.size();i++){
                String downloadUrl = downloadFiles.get(i).getUrl();
                String createTime = downloadFiles.get(i).getCreateTime();
                // Files with no creation time are skipped and never expire here.
                if (createTime!=null){
                    Chapter chapter = new Select().from(Chapter.class).where("downloadUrl=?",downloadUrl).executeSingle();
                    String validUntil = chapter.validUntil;

                    if(validUntil!=null){
                        // validUntil is a number of days after createTime
                        long endTs = Long.parseLong(createTime)+Long.parseLong(validUntil)*24*60*60*1000;
                        // Example: createTime 1000000 and validUntil "7" give 1000000 + 604800000
                        // = 605800000, and the chapter expires once now reaches that time.
                        if (nowTs>=endTs){
                            DownloadTool.deleteDownloadTask(downloadUrl);
                            new Delete().from(Chapter.class).where("downloadUrl=?",downloadUrl).execute();
                        }
                    }

                }
            }
        }
        return null;
    }
}
