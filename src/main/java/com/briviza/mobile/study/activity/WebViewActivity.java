/*
 * Opens a web view with JavaScript, zoom, wide-viewport layout, DOM storage and file access turned
 * on. It loads the "Url" extra only when the "FromWhere" extra is "0", and any other value leaves
 * the page blank.
 */
package com.briviza.mobile.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.base.BaseToolBarActivity;

public class WebViewActivity extends BaseToolBarActivity{
    WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String url = intent.getStringExtra("Url");
        String fromWhere=intent.getStringExtra("FromWhere");

        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        // With wide viewport on, overview mode zooms out so the page's full width fits the screen
        // when it first loads.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);//设置适应Html5
        webSettings.setAllowFileAccess(true);
        mWebview.setWebChromeClient(new WebChromeClient());
        if(fromWhere.equals("0")) {
            mWebview.loadUrl(url);
        }
    }
}
