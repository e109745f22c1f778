/*
 * Returns named folders under the app's pictures directory on external storage, falling back to
 * internal files when that is unavailable, and creates a folder when missing. Depends on
 * AlberelApplication.applicationContext being set.
 */
package com.alberel.utils;

import android.content.Context;
import android.os.Environment;

import com.alberel.AlberelApplication;

import java.io.File;

/**
 * Folders of the app's own storage for photos and the avatar.
 */
public class FileUtils {

    /**
     * 拍照图片目录
     */
    public static File getImgDir() {
        return dir("img");
    }

    /**
     * 头像目录
     */
    public static File getIconDir() {
        return dir("icon");
    }

    private static File dir(String name) {
        Context context = AlberelApplication.applicationContext;
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is not available, so the internal
        // files directory is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
