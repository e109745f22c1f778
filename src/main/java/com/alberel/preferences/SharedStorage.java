/*
 * Opens one of two app-private preferences files by fixed name; UserInfoCache uses the cache file.
 */
package com.alberel.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedStorage {
    /**
     * Renaming either constant opens a different file and leaves the old data unread.
     */
    public static final String SHARED_CACHE_NAME = "shared_cache";
    public static final String SHARED_CONFIG_NAME = "shared_config";

    public static SharedPreferences getCacheSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_CACHE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getConfigSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_CONFIG_NAME, Context.MODE_PRIVATE);
    }
}
