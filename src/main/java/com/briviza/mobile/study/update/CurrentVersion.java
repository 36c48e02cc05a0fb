/*
 * Reads the installed app's versionCode from the package manager, and returns 0 if this package's
 * info cannot be found.
 */
package com.briviza.mobile.study.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前安装的版本
 */
public class CurrentVersion {

    private CurrentVersion() {
    }

    public static int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
