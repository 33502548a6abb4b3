/*
 * Two-level bitmap cache for Volley's ImageLoader: lookups try an in-memory LRU first, then files
 * on disk, and a disk hit is copied into memory so the next lookup is served from RAM. Writes go
 * to both levels. One process-wide instance is built lazily, and building it needs
 * VApplication.getAppContext() to be ready.
 */
package com.bririrex.app.ui.share.cache;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;

public class BitmapCache implements ImageCache {

	private static volatile BitmapCache instance;
	private LruCache<String, Bitmap> memoryCache;
	public File cacheDir = null;
	public DiskCache diskCache;
	
	private BitmapCache() {
		//获取应用程序最大可用内存
		int maxMemory = ((ActivityManager)VApplication.getAppContext().getSystemService("activity")).getMemoryClass()*1024*1024;
		// The memory level gets an eighth of the app's heap class; for a 64 MB memory class that
		// is 64*1024*1024/8 = 8 MiB.
		int memoryCacheSize = maxMemory / 8;
		memoryCache = new BitmapLruCache(this, memoryCacheSize);
		cacheDir = DiskCache.getCacheFile(VApplication.getAppContext(), "thumbnails");
		diskCache = DiskCache.open(VApplication.getAppContext(), cacheDir, 50 * 1024 * 1024);
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			synchronized (BitmapCache.class) {
				if (instance == null) {
					instance = new BitmapCache();
				}
			}
		}
		return instance;
	}
	
	@Override
	public Bitmap getBitmap(String url) {
		long start = System.currentTimeMillis();
		Bitmap bitmap = memoryCache.get(url);
		long cost = System.currentTimeMillis() - start;
		if (bitmap == null) {
			start = System.currentTimeMillis();
			// diskCache is null when DiskCache.open rejected the thumbnails directory, so lookups
			// then use memory only.
			bitmap = diskCache != null ? diskCache.get(url) : null;
			cost = System.currentTimeMillis() - start;
			if (bitmap != null) {
				Logger.d("BitmapCache", "cost:" + cost +",get catch from disk:" + url);
				memoryCache.put(url, bitmap);
			}
		}else {
			Logger.d("BitmapCache", "cost:" + cost +",get catch from memory:" + url);
		}
		if (bitmap == null) {
			Logger.d("BitmapCache", "get catch null:" + url);
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		long start = System.currentTimeMillis();
		memoryCache.put(url, bitmap);
		if (diskCache != null) {
			diskCache.put(url, bitmap);
		}
		long cost = System.currentTimeMillis() - start;
		Logger.d("BitmapCache", "pcost:" + cost +",put catche to mem and disk:" + url);
	}

}
