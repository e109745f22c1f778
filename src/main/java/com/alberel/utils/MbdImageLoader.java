/*
 * Wraps Universal Image Loader's singleton behind one lazily created instance that keeps a shared
 * DisplayImageOptions. Network or file URIs go to the library with these options. A null view is
 * ignored, and an empty URI or path shows the default icon directly without calling the library.
 */
package com.alberel.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alberel.cargo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class MbdImageLoader {

	private static MbdImageLoader instance;
	/**
	 * Used by every loadImage call, and by loadImageFromSD when isLoading is true;
	 * setDisplayImageOptions replaces it for all later calls.
	 */
	DisplayImageOptions options;
	private MbdImageLoader () {
		initDisplayImageOptions();
	}

	public static MbdImageLoader getInstance() {
		if(instance==null) {
			instance = new MbdImageLoader();
		}
		return instance;
	}
	
	private void initDisplayImageOptions() {
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_default)			// 下载过程中显示
		.showImageForEmptyUri(R.drawable.icon_default)		// 显示空URL
		.showImageOnFail(R.drawable.icon_default)				// 下载失败时显示
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		// 图片缩放
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	public synchronized void loadImage(String uriStr,ImageView imageView) {
		if(null!=imageView){
			try {
				if(TextUtils.isEmpty(uriStr)) {
					imageView.setImageResource(R.drawable.icon_default);
				} else {
					ImageLoader.getInstance().displayImage(uriStr,imageView,options);
				}
			} catch (OutOfMemoryError e) {
			}
		}
	}

	public void setDisplayImageOptions(DisplayImageOptions options) {
		this.options = options;
	}

	/**
	 *
	 * @param pathStr 图片在sd卡中的路径
	 * @param imageView
	 * @param isLoading 加载图片时,是否显示默认图片
     */
	public void loadImageFromSD(String pathStr,ImageView imageView,boolean isLoading) {
		if(null!=imageView){
			try {
				if(TextUtils.isEmpty(pathStr)) {
					imageView.setImageResource(R.drawable.icon_default);
				} else {
					String url= ImageDownloader.Scheme.FILE.wrap(pathStr);
					// When isLoading is false the options built above are not passed, so the
					// library's own default options apply instead.
					if (isLoading)
						ImageLoader.getInstance().displayImage(url,imageView,options);
					else
						ImageLoader.getInstance().displayImage(url,imageView);
				}
			} catch (OutOfMemoryError e) {
			}
		}
	}

	/**
	 * 清除内存缓存
	 */
	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * 清除磁盘缓存
     */
	public void clearDiskCache() {
		ImageLoader.getInstance().clearDiskCache();
	}
}
