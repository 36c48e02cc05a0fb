/*
 * Activity base that installs the layout's toolbar as the action bar with an up arrow, and closes
 * the activity when that arrow is pressed.
 */
package com.briviza.mobile.study.base;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.briviza.mobile.study.R;

/**
 * 带返回箭头Toolbar的Activity，布局中的Toolbar id为 toolbar
 */
public class BaseToolBarActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is set, so each subclass layout must contain a Toolbar with the id
        // toolbar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
