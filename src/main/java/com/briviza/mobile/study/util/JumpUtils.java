/*
 * Central place for moving between screens: each method builds an Intent for one activity, puts
 * its extras under keys from IntentConstants and starts it. Implementing IntentConstants lets
 * those keys be used without a prefix. The file-opening methods instead map a type string to a
 * MIME type and pass the Uri to openFile. openFile lets any installed app view it and shows a
 * toast when none can.
 */
package com.briviza.mobile.study.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.briviza.mobile.study.activity.DetailActivity;
import com.briviza.mobile.study.activity.DoingTestActivity;
import com.briviza.mobile.study.activity.GoTestActivity;
import com.briviza.mobile.study.activity.ItemResultActivity;
import com.briviza.mobile.study.activity.JumpMarkActivity;
import com.briviza.mobile.study.activity.LocaDetailActivity;
import com.briviza.mobile.study.activity.MainActivity;
import com.briviza.mobile.study.activity.PdfActivity;
import com.briviza.mobile.study.activity.TotalResultActivity;
import com.briviza.mobile.study.activity.WebViewActivity;
import com.briviza.mobile.study.bean.ClassDetailBean;
import com.briviza.mobile.study.bean.MyAnswerBean;
import com.briviza.mobile.study.bean.SubmitResultBean;
import com.briviza.mobile.study.bean.TestDetailBean;
import com.briviza.mobile.study.constant.IntentConstants;

import java.io.File;

/**
 * 界面跳转工具类
 */
public class JumpUtils implements IntentConstants {

    public static void startMainAction(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    // 在线课程详情
    public static void startDetailAction(Context context, String courseId) {
        Intent intent = new Intent(context, DetailActivity.class);
        // The course id goes under TAG_COURSEID; the receiving screen must read the same key.
        intent.putExtra(TAG_COURSEID, courseId);
        context.startActivity(intent);
    }

    // 本地课程详情
    public static void startLocaDetailAction(Context context, ClassDetailBean classDetailBean) {
        Intent intent = new Intent(context, LocaDetailActivity.class);
        intent.putExtra(TAG_BEAN_CLASSBEAN, classDetailBean);
        context.startActivity(intent);
    }

    // 考试详情
    public static void startGoTestAction(Context context, String examId) {
        Intent intent = new Intent(context, GoTestActivity.class);
        intent.putExtra(TAG_EXAMID, examId);
        context.startActivity(intent);
    }

    // 开始答题
    public static void startDoingTestAction(Context context, TestDetailBean testDetailBean, String userId, String examId) {
        Intent intent = new Intent(context, DoingTestActivity.class);
        intent.putExtra(TAG_BEAN_TESTDETAIL, testDetailBean);
        intent.putExtra(TAG_USERID, userId);
        intent.putExtra(TAG_EXAMID, examId);
        context.startActivity(intent);
    }

    // 题目导航，返回 12 带 position 跳到该题，22 已交卷
    public static void startJumpMarkAction(Activity activity, MyAnswerBean myAnswerBean, int limit, String userId, String examId) {
        Intent intent = new Intent(activity, JumpMarkActivity.class);
        intent.putExtra(TAG_BEAN_MYANSWER, myAnswerBean);
        intent.putExtra(TAG_LIMT, limit);
        intent.putExtra(TAG_USERID, userId);
        intent.putExtra(TAG_EXAMID, examId);
        // The calling activity gets request code 11 back in onActivityResult. MyJumpAdapter
        // answers with result 12 and a 0-based "position".
        activity.startActivityForResult(intent, 11);
    }

    // 测试结果
    public static void startToTalResultAction(Context context, MyAnswerBean myAnswerBean, SubmitResultBean submitResultBean) {
        Intent intent = new Intent(context, TotalResultActivity.class);
        intent.putExtra(TAG_BEAN_MYANSWER, myAnswerBean);
        // The submit result goes under INTENT_DATA_EXTRA rather than a TAG_ key.
        intent.putExtra(INTENT_DATA_EXTRA, submitResultBean);
        context.startActivity(intent);
    }

    // 单题结果
    public static void startItemResultAction(Context context, MyAnswerBean myAnswerBean, int position) {
        Intent intent = new Intent(context, ItemResultActivity.class);
        intent.putExtra(TAG_BEAN_MYANSWER, myAnswerBean);
        intent.putExtra(TAG_POSITION, position);
        context.startActivity(intent);
    }

    // PDF，from：PDF_FROM_TRANNING 网络地址，PDF_FROM_LOCA 本地路径
    public static void startPdfAction(Context context, String url, String from) {
        Intent intent = new Intent(context, PdfActivity.class);
        intent.putExtra(TAG_URL, url);
        intent.putExtra(TAG_FROM, from);
        context.startActivity(intent);
    }

    /**
     * Same extras as startPdfAction, but the URL opens in WebViewActivity.
     */
    public static void startWebViewAction(Context context, String url, String from) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TAG_URL, url);
        intent.putExtra(TAG_FROM, from);
        context.startActivity(intent);
    }

    // 在线培训资料（视频、音乐）
    public static void startTranningAction(Context context, String type, String url) {
        // The URL is parsed as it is, so the viewer gets the network address, not a local file.
        openFile(context, Uri.parse(url), getShareMimeType(type));
    }

    // 已下载的参考书目
    public static void startLoadReferenceAction(Context context, String type, String path) {
        String mimeType;
        switch (type) {
            case REFERENCE_VIDEO:
            case REFERENCE_LIVE:
                mimeType = "video/*";
                break;
            case REFERENCE_IMG:
                mimeType = "image/*";
                break;
            case REFERENCE_FLASH:
                mimeType = "application/x-shockwave-flash";
                break;
            default:
                mimeType = "*/*";
                break;
        }
        // path is a local file path; Uri.fromFile turns it into a file: Uri.
        openFile(context, Uri.fromFile(new File(path)), mimeType);
    }

    // 已下载的共享资源
    public static void startLoadResoureAction(Context context, String type, String path) {
        openFile(context, Uri.fromFile(new File(path)), getShareMimeType(type));
    }

    private static String getShareMimeType(String type) {
        switch (type) {
            case SHARE_TRANNING_VIDO:
                return "video/*";
            case SHARE_TRANNING_MISIC:
                return "audio/*";
            case SHARE_TRANNING_IMG:
                return "image/*";
            default:
                return "*/*";
        }
    }

    private static void openFile(Context context, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Checked first because startActivity throws ActivityNotFoundException when no app handles
        // this Uri and type.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
