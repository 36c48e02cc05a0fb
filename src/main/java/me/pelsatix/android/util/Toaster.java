/*
 * Shows a text as a Toast of short duration.
 */
package me.pelsatix.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short Toasts
 *
 */
public class Toaster {

    private Toaster() {}

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
