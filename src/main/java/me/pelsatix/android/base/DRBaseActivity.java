/*
 * Base activity that gives each subclass a log tag equal to its own simple class name.
 */
package me.pelsatix.android.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base Activity
 *
 */
public class DRBaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

}
