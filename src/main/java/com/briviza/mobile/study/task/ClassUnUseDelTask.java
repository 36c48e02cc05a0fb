/*
 * Deletes each stored ClassDetailBean whose courseId has no Chapter rows and no Reference rows
 * left. It runs as an AsyncTask off the main thread.
 */
package com.briviza.mobile.study.task;

import android.os.AsyncTask;

import com.activeandroid.query.Select;
import com.briviza.mobile.study.bean.Chapter;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.Reference;

import java.util.List;

public class ClassUnUseDelTask extends AsyncTask<Void,Void,Void> {
    @Override
    protected Void doInBackground(Void... voids) {
        List<ClassDetailBean> classDetailBeans = new Select().from(ClassDetailBean.class).execute();
        if (classDetailBeans.size()>0){
            for (int i=0;i<classDetailBeans.size();i++){
                ClassDetailBean classDetailBean = classDetailBeans.get(i);
                // Two count queries run for each bean, each filtered by that bean's courseId.
                long chapterCount = new Select().from(Chapter.class).where("courseId=?",classDetailBean.courseId).count();
                long referenceCount = new Select().from(Reference.class).where("courseId=?",classDetailBean.courseId).count();
                // Both counts being zero deletes the bean; a single chapter or reference keeps it.
                if (chapterCount+referenceCount<=0){
                    classDetailBean.delete();
                }
            }

        }
        return null;
    }
}
