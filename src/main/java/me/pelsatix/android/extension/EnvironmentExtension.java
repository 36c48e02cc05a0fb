package me.pelsatix.android.extension;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * Environment Extension
 *
 */
public class EnvironmentExtension {

    private EnvironmentExtension() {}


    /**
     * Get External storage Cache Dir, falling back to the internal cache dir
     */
    public static File getExternalCacheDirs(Context context, String dirName) {
        File file;
        // The last entry is used, so secondary external storage is preferred when present; a null
        // entry means that storage is unavailable, and the internal cache dir is used instead.
        File[] files = ContextCompat.getExternalCacheDirs(context);
        if (files != null && files.length > 0 && files[files.length - 1] != null)
            file = new File(files[files.length -1], dirName);
        else
            file = new File(context.getCacheDir(), dirName);
        // mkdirs also creates missing parents; the File is returned whether or not creation
        // succeeds.
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Get External storage Files Dir, falling back to the internal files dir
     */
    public static File getExternalFilesDirs(Context context, String type, String dirName) {
        File file;
        // Same last-entry choice and internal fallback as the cache variant, with type picking the
        // subfolder.
        File[] files = ContextCompat.getExternalFilesDirs(context, type);
        if (files != null && files.length > 0 && files[files.length - 1] != null)
            file = new File(files[files.length - 1], dirName);
        else
            file = new File(context.getFilesDir(), dirName);
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable; read-only media returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if external storage is available to at least read
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

}
