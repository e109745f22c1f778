/*
 * Image helpers for picked or captured photos: screen height, resolving a Uri to a file path,
 * turning a gallery file Uri into a media-store content Uri, and shrinking an image file in place.
 * The Uri helpers query the MediaStore through the ContentResolver, close each cursor in finally,
 * and fall back to null or the original Uri when a lookup fails; compressImg decodes only the
 * bounds first to pick a power-of-two sample size before decoding the pixels.
 */
package com.alberel.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
    /**
     * 压缩后图片最长边
     */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * 屏幕高度（像素）
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * file:// 直接取路径，content:// 从媒体库查 DATA 列；取不到时返回 null
     */
    public static String getFilePathByFileUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        // The DATA column may itself hold null, which is returned as is.
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Other schemes, failed queries and rows without the column all end here.
        return null;
    }

    /**
     * 图库返回 file:// 图片时换成媒体库的 content:// Uri，其它情况原样返回
     */
    public static Uri getUri(Context context, Intent intent) {
        Uri uri = intent.getData();
        String type = intent.getType();
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                && type != null && type.contains("image/")) {
            String path = uri.getPath();
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        MediaStore.Images.ImageColumns.DATA + "=?", new String[]{path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    if (contentUri != null) {
                        uri = contentUri;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri;
    }

    /**
     * 把图片缩到最长边不超过1280并以JPEG(80)写回原文件
     */
    public static void compressImg(String imgPath) {
        File file = new File(imgPath);
        if (!file.exists()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size without allocating pixels; for a file that is not an image the sizes
        // come back as -1, so the loop below does not run and the full decode returns null.
        BitmapFactory.decodeFile(imgPath, options);
        int sample = 1;
        // Example: 4000×3000 gives 4000 > 1280 and 2000 > 1280, then 1000 fits, so sample is 4 and
        // the bitmap decodes near 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Opening the stream truncates the original, so the file is rewritten as JPEG at
            // quality 80 even when sample stays 1.
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            // Recycled in finally so the pixel memory is released whether or not the write
            // succeeded.
            bitmap.recycle();
        }
    }
}
