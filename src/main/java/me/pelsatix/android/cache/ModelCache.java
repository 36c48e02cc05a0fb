/*
 * Caches Parcelable values under string keys at two levels. put stores the value in an in-memory
 * LRU and also writes it as a parcel, preceded by the cache version, to a file named by the
 * URL-encoded key. get tries memory first, then reads and unparcels the file and puts the result
 * back in memory. enableDiskCache must run before put or get, because both use the directory and
 * class loader it sets. After each put, the oldest files are deleted until the directory fits the
 * size limit.
 */
package me.pelsatix.android.cache;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Cache of Parcelable models: an LRU in memory, then a file per key on disk (the app enables the
 * disk cache before it puts or gets anything).
 * Disk entries written by another cache version are dropped.
 *
 */
public class ModelCache {

    private static final String DIR_NAME = "model-cache";

    private final LruCache<String, Object> mMemoryCache;

    private final long mMaxDiskBytes;

    private final int mVersion;

    private File mDiskDir;

    private ClassLoader mClassLoader;

    /**
     * @param memoryEntries models kept in memory
     * @param diskSizeMb    size of the disk cache in MB
     * @param version       cache version, written with every entry
     */
    public ModelCache(int memoryEntries, long diskSizeMb, int version) {
        // sizeOf is not overridden, so the LruCache counts entries and holds at most memoryEntries
        // values.
        mMemoryCache = new LruCache<>(memoryEntries);
        // For example, 10 MB gives 10485760 bytes.
        mMaxDiskBytes = diskSizeMb * 1024 * 1024;
        mVersion = version;
    }

    public synchronized void enableDiskCache(Context context) {
        mDiskDir = new File(context.getCacheDir(), DIR_NAME);
        if (!mDiskDir.exists())
            mDiskDir.mkdirs();
        mClassLoader = context.getClassLoader();
    }

    public synchronized void put(String key, Parcelable value) {
        mMemoryCache.put(key, value);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInt(mVersion);
            // writeParcelable records the class name, so readParcelable can rebuild the value with
            // the app's class loader.
            parcel.writeParcelable(value, 0);
            FileOutputStream out = new FileOutputStream(fileFor(key));
            try {
                out.write(parcel.marshall());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write is only logged, and the value stays cached in memory.
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
        trimDisk();
    }

    public synchronized Object get(String key) {
        Object value = mMemoryCache.get(key);
        if (value != null)
            return value;
        File file = fileFor(key);
        if (!file.exists())
            return null;
        Parcel parcel = Parcel.obtain();
        try {
            // The whole file is read into one array sized from its length. The loop repeats
            // because read may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0)
                        break;
                    read += n;
                }
            } finally {
                in.close();
            }
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            // A version mismatch deletes the file, so a value written under another version is
            // never returned.
            if (parcel.readInt() != mVersion) {
                file.delete();
                return null;
            }
            value = parcel.readParcelable(mClassLoader);
            mMemoryCache.put(key, value);
            return value;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            parcel.recycle();
        }
    }

    private File fileFor(String key) {
        try {
            // URL encoding turns slashes and other reserved characters into %XX escapes, so each
            // key maps to one flat file name in the directory.
            return new File(mDiskDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Delete the oldest files until the disk cache fits its size
     */
    private void trimDisk() {
        File[] files = mDiskDir.listFiles();
        if (files == null)
            return;
        long total = 0;
        for (File f : files)
            total += f.length();
        // Sorting by last-modified time puts the oldest writes first. get does not touch the
        // files, so age here means time since the last put.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // For example, with a 10 MB limit and 12 MB in three 4 MB files, the oldest file is
        // deleted, leaving 8 MB.
        for (int i = 0; i < files.length && total > mMaxDiskBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

}
