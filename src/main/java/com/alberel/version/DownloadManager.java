/*
 * Downloads a file over HTTP into the app's own storage and reports the bytes received to an
 * optional progress dialog. getFileFromServer opens the connection and requires a 200 answer. It
 * names the file after the URL's last path segment, takes the directory from getDownloadDir, and
 * streams in 8 KB chunks. The connection is disconnected on every exit.
 */
package com.alberel.version;

import android.app.ProgressDialog;
import android.content.Context;

import com.alberel.AlberelApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

	/**
	 * 从服务器下载安装包到应用自己的存储（外部文件目录，没有时用缓存目录），下载过程中更新进度条。
	 * Runs on the caller's thread (a worker thread); any failure, a non-200 answer included, is
	 * thrown to the caller.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(30000);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("下载失败: " + code);
			}
			// The length may be unknown (-1); the bar then keeps max 0 and only the count grows.
			int total = conn.getContentLength();
			if (pd != null && total > 0) {
				pd.setMax(total);
			}

			// For example, /app/cargo-2.0.apk gives cargo-2.0.apk, while a path ending in a slash
			// gives an empty name, hence the fallback. An existing file of that name is
			// overwritten.
			String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
			if (name.length() == 0) {
				name = "update.apk";
			}
			File file = new File(getDownloadDir(), name);

			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				int count = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					count += len;
					if (pd != null) {
						pd.setProgress(count);
					}
				}
			} finally {
				fos.close();
				is.close();
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}

	private static File getDownloadDir() throws IOException {
		Context context = AlberelApplication.applicationContext;
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// exists() is checked first because mkdirs() returns false for a directory that is already
		// there.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("无法创建目录: " + dir);
		}
		return dir;
	}
}
