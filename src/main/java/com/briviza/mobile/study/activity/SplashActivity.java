/*
 * Shows the splash layout for two seconds, then opens the main screen and closes itself.
 */
package com.briviza.mobile.study.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;
import com.briviza.mobile.study.base.BaseActivity;
import com.briviza.mobile.study.util.JumpUtils;

public class SplashActivity extends BaseActivity implements Runnable {

    ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // Posting on the view runs this activity, as the Runnable, on the main thread after 2000
        // ms.
        mImageView.postDelayed(this,2000);
    }

    @Override
    public void run() {
        JumpUtils.startMainAction(this);

        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending run, so leaving early does not open the main screen.
        mImageView.removeCallbacks(this);
        super.onDestroy();
    }
}
