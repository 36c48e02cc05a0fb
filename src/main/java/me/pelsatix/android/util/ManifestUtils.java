package me.pelsatix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the Manifest declares
 *
 */
public class ManifestUtils {

    private ManifestUtils() {}

    /**
     * versionName of the application, null if the package is unknown
     */
    public static String getApplicationForVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

}
