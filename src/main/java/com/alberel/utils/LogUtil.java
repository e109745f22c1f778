/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null" so
 * Log never gets a null message.
 */
package com.alberel.utils;

import android.util.Log;

/**
 * Log helper with the app's default tag.
 */
public class LogUtil {
    private static final String TAG = "alberel";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
