/*
 * Runs once per process. onCreate publishes the instance for getInstance, builds one Volley image
 * loader over a small in-memory bitmap cache, and starts push last.
 */
package com.fenvetra.application;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fenvetra.activity.BuildConfig;
import com.fenvetra.util.UmengMessageUtil;

/**
 * The app process: holds the shared image loader and starts push on create.
 */
public class CuoApplication extends Application {

	/** Debug mode of the push agent. */
	public static boolean debug = BuildConfig.DEBUG;

	/**
	 * Null until onCreate runs, so getInstance must not be used before the application is created.
	 */
	private static CuoApplication sInstance;

	/** Loads network images, keeping the last few in memory. */
	public ImageLoader imageLoader;

	public static CuoApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		imageLoader = new ImageLoader(Volley.newRequestQueue(this),
				new ImageLoader.ImageCache() {
					// There is no sizeOf override, so the limit counts entries: at most 20 bitmaps
					// are held, and the least recently used is dropped first.
					private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

					@Override
					public Bitmap getBitmap(String url) {
						return cache.get(url);
					}

					@Override
					public void putBitmap(String url, Bitmap bitmap) {
						cache.put(url, bitmap);
					}
				});
		UmengMessageUtil.getInstance(this).init();
	}
}
