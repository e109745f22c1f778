/*
 * Each call opens the named preferences file in private mode and reads or writes one key. Nothing
 * is cached here, so a write and its later read must pass the same file name.
 */
package com.alberel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of a private SharedPreferences file given by name.
 */
public class PreferencesUtil {

    private static SharedPreferences get(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * apply() writes to disk in the background and returns at once, but a read right after in this
     * process already sees the new value.
     */
    public static void setBooleanPreferences(Context context, String fileName, String key, boolean value) {
        get(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String fileName, String key, boolean defValue) {
        return get(context, fileName).getBoolean(key, defValue);
    }

    public static void setStringPreferences(Context context, String fileName, String key, String value) {
        get(context, fileName).edit().putString(key, value).apply();
    }

    public static String getStringPreference(Context context, String fileName, String key, String defValue) {
        return get(context, fileName).getString(key, defValue);
    }
}
