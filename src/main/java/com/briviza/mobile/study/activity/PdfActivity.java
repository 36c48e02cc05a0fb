/*
 * Shows a PDF chosen by the "FromWhere" extra. For "0" the "Url" extra is downloaded to external
 * storage, and the file opens once the handler receives the download-finished message. For "1" the
 * extra is taken as a local path and opened at once. The activity listens to the viewer, keeping
 * the latest page number on each page change and walking the bookmark tree after loading.
 */
package com.briviza.mobile.study.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.briviza.mobile.study.R;
import com.briviza.mobile.study.base.BaseToolBarActivity;
import com.briviza.mobile.study.update.DownloadFileTask;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.List;

public class PdfActivity extends BaseToolBarActivity implements OnPageChangeListener, OnLoadCompleteListener {
    private String filename;
    /**
     * Starts at 1 and is then overwritten with whatever page index the viewer reports in
     * onPageChanged.
     */
    private Integer pageNumber = 1;
    PDFView mPdfView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfview);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String url = intent.getStringExtra("Url");
        String fromWhere=intent.getStringExtra("FromWhere");
        if(fromWhere.equals("0")) {

             // Keeps only the text after the last slash, so ".../docs/a.pdf" gives "a.pdf"; the
             // handler later looks for this name at the root of external storage.
             filename = url.substring(url.lastIndexOf("/") + 1);
            DownloadFileTask mTask=new DownloadFileTask();
            mTask.startDownlad(url,filename);
            mTask.setmHandler(openHander);
        }
        else if(fromWhere.equals("1")) {
            File file = new File(url);
            // A missing file is skipped without notice, which leaves the viewer empty.
            if (file.exists()) {
                mPdfView.fromUri(Uri.fromFile(file))
                        .onPageChange(this).onLoad(this)
                        .load();
            }
        }
    }
    // Opens the downloaded file from external storage once the download reports completion
    private Handler openHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==MESSAGE_DOWNLOAD_FINISH){
                File file = new File(Environment.getExternalStorageDirectory(), filename);
                if (file.exists()) {
                    mPdfView.fromUri(Uri.fromFile(file))
                            .onPageChange(PdfActivity.this).onLoad(PdfActivity.this)
                            .load();
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {
        mPdfView.getDocumentMeta();
        printBookmarksTree(mPdfView.getTableOfContents(), "-");

    }

    /**
     * Recurses depth-first into child bookmarks and adds one dash to the separator per level;
     * bookmarks without children end the recursion.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }


}
