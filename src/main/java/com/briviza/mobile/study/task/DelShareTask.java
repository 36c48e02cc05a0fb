/*
 * A Runnable that handles each given shareId, matched against Resources.rsId. It removes the
 * download task for the resource's url, then deletes the Resources rows, in the same order as the
 * chapter and reference tasks.
 */
package com.briviza.mobile.study.task;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.briviza.mobile.study.bean.Resources;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadTool;

public class DelShareTask implements Runnable {
    private String[] shareId;

    public DelShareTask(String... shareId){
        this.shareId = shareId;
    }

    @Override
    public void run() {
        for (int i=0;i<shareId.length;i++){
            Resources rs = new Select().from(Resources.class).where("rsId=?",shareId[i]).executeSingle();
            DownloadFile file = new Select().from(DownloadFile.class).where("url=?",rs.url).executeSingle();
            DownloadTool.delDownloadTask(file);
            new Delete().from(Resources.class).where("rsId=?",shareId[i]).execute();
        }
    }
}
