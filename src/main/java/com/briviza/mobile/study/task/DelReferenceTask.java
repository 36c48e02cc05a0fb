/*
 * A Runnable that handles each given referenceId in order. It finds the Reference, removes the
 * DownloadFile task with the same url through DownloadTool, then deletes every Reference row with
 * that id. It runs on whatever thread executes it.
 */
package com.briviza.mobile.study.task;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.briviza.mobile.study.bean.Reference;
import com.briviza.mobile.study.download.DownloadFile;
import com.briviza.mobile.study.download.DownloadTool;

public class DelReferenceTask implements Runnable {
    private String[] referenceId;

    public DelReferenceTask(String... referenceId){
        this.referenceId = referenceId;
    }

    @Override
    public void run() {
        for (int i=0;i<referenceId.length;i++){
            Reference reference = new Select().from(Reference.class).where("referenceId=?",referenceId[i]).executeSingle();
            DownloadFile file = new Select().from(DownloadFile.class).where("url=?",reference.url).executeSingle();
            DownloadTool.delDownloadTask(file);
            new Delete().from(Reference.class).where("referenceId=?",referenceId[i]).execute();
        }
    }
}
