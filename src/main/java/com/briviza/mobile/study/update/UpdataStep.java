/*
 * Asks the user to update to a new version, downloads the package with DownloadFileTask behind a
 * non-cancelable progress dialog, and hands the finished file to the system installer. The
 * download reports through mHandler, which moves the dialog's bar. On completion or failure it
 * dismisses the dialog, then either starts the install or shows a toast.
 */
package com.briviza.mobile.study.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.briviza.mobile.study.constant.Constants;

import java.io.File;

/**
 * 发现新版本：提示更新，下载安装包后交给系统安装
 */
public class UpdataStep {

    private Context mContext;
    private String mUrl;
    private ProgressDialog mProgressDialog;

    public UpdataStep(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public void showUpDateDialog(String version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新");
        builder.setMessage("发现新版本 " + version + "，是否立即更新？");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadApk();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void downloadApk() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在下载新版本");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // The file is named after the last path segment, e.g. a/b/study.apk gives study.apk.
        String filename = mUrl.substring(mUrl.lastIndexOf("/") + 1);
        DownloadFileTask task = new DownloadFileTask();
        task.startDownlad(mUrl, filename);
        // The handler is set after the download starts: percent messages sent before this are
        // lost, but the task holds the final result until the handler arrives.
        task.setmHandler(mHandler);
    }

    /**
     * Created with the instance on the constructing thread's Looper, so handleMessage runs on that
     * thread even though the messages come from the download thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any what other than 2 and the finish constant is treated as a failure.
            if (msg.what == 2) {
                mProgressDialog.setProgress(msg.arg1);
            } else if (msg.what == Constants.MESSAGE_DOWNLOAD_FINISH) {
                mProgressDialog.dismiss();
                installApk(new File((String) msg.obj));
            } else {
                mProgressDialog.dismiss();
                Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    });

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed when mContext is not an Activity, since starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
