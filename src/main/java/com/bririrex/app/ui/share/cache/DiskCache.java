package com.bririrex.app.ui.share.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmap files keyed by URL, with LRU order held in memory. Limits are 64 files or maxSize bytes,
 * checked only after a put.
 */
public class DiskCache {
	private static final FilenameFilter CACHE_FILTER = new CacheFileFilter();

	private final int maxEntries = 64;
	private long maxSize = 5 * 1024 * 1024;
	private int fileCount = 0; 
	private int cacheSize = 0;

	/**
	 * PNG is lossless, so compress ignores the quality of 70.
	 */
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
	private int quality = 70;

	private final int bufferSize = 4 * 1024;

	/**
	 * The directory where files will be cached.
	 */
	private final File directory;

	/**
	 * The map of URLs to filenames.
	 */
	private final Map<String, String> entries = Collections
			.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75f, true));

	/**
	 * Opens a disk cache in the specified directory.
	 * 
	 * @param directory
	 *            where the cache files are saved
	 * @param maxSize
	 *            the maximum number of bytes to allow in this cache
	 */
	private DiskCache(final File directory, long maxSize) {
		this.directory = directory;
		this.maxSize = maxSize;
	}

	/**
	 * Opens a disk cache in the specified directory.
	 * 
	 * @param ctx
	 *            context
	 * @param file
	 *            the cache directory; created if it doesn't exist
	 * @param maxSize
	 *            the maximum number of bytes to allow in this cache
	 * @return the opened disk cache, or null if the directory can't be used
	 */
	public static DiskCache open(final Context ctx, final File file, long maxSize) {
		
		// mkdir creates only the last level, so the parent cache directory must already exist.
		if (!file.exists()) {
			file.mkdir();
		}
		// Check we can use the folder.
		return file.isDirectory() && file.canWrite() ? new DiskCache(file, maxSize) : null;
	}

	public static File getCacheFile(final Context ctx,final String uniqueName) {
		final String path = ctx.getCacheDir().getPath();
		return new File(path + File.separator + uniqueName);
	}
	
	
	/**
	 * 根据指定的图片路径构建对应的本地缓存文件路径名称
	 */
	public static String buildFileName(File directory, String url) {
		String fileName =null;
		try {
			  // URL encoding turns the key into a single file name. '*' is stripped first because
			  // URLEncoder leaves it as is. "a/b*c" gives "cache_a%2Fbc", so keys that differ only
			  // by '*' share a file.
			  fileName = directory.getAbsolutePath() + File.separator + "cache_"
					+ URLEncoder.encode(url.replace("*", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return fileName;
	}

	/**
	 * Removes up to four of the oldest entries while the cache exceeds its limits.
	 */
	private void trimToSize() {
		// Removes at most four entries per call, so one put can leave the cache above its limits
		// until later puts.
		for (int i = 0; i < 4; i++) {
			if (!(fileCount > maxEntries || cacheSize > maxSize)) {
				break;
			}
			// The map is in access order, so the first entry is the least recently used.
			final Map.Entry<String, String> oldest = entries.entrySet().iterator().next();
			final File deletableFile = new File(oldest.getValue());
			long fileSize = deletableFile.length();
			entries.remove(oldest.getKey());
			deletableFile.delete();
			fileCount = entries.size();
			cacheSize = cacheSize - (int)fileSize;
		}
	}

	private void putEntry(String key, String filename) {
		entries.put(key, filename);
		fileCount = entries.size();
		// Size counts only files this map knows about. Files from earlier runs are counted once
		// get adopts them.
		cacheSize = cacheSize + (int)new File(filename).length();
	}

	/**
	 * Writes a bitmap to the specified file.
	 * 
	 * @param bmp
	 *            the bitmap
	 * @param file
	 *            the file to write to
	 * @return true if the bitmap was written
	 * @throws IOException
	 */
	private boolean writeBitmap(Bitmap bmp, String file) throws IOException {
		OutputStream stream = null;
		try {
			stream = new BufferedOutputStream(new FileOutputStream(file), bufferSize);
			return bmp.compress(compressFormat, quality, stream);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}

	/**
	 * Gets a bitmap from the cache.
	 * 
	 * @param key
	 *            the key to identify the entry
	 * @return the bitmap or null
	 */
	public Bitmap get(String key) {
		synchronized (entries) {
			try {
				String filename = entries.get(key);
				if (filename != null) {
					return BitmapFactory.decodeFile(filename);
				} else {
					// The map starts empty in each process, so a file written in an earlier run is
					// adopted on its first lookup.
					final String file = buildFileName(directory, key);
					if (new File(file).exists()) {
						putEntry(key, file);
						return BitmapFactory.decodeFile(file);
					}
					return null;
				}
			} catch (OutOfMemoryError e) {
				return null;
			}
		}
	}

	/**
	 * Puts a bitmap into the cache.
	 * 
	 * @param key
	 *            the key which identifies the entry
	 * @param bmp
	 *            the bitmap to write
	 */
	public void put(String key, Bitmap bmp) {
		synchronized (entries) {
			// An existing key is never rewritten, so a changed image under the same URL keeps its
			// old file.
			if (entries.get(key) == null) {
				final String file = buildFileName(directory, key);
				try {
					// Only a successful compress is recorded and triggers trimming.
					if (writeBitmap(bmp, file)) {
						putEntry(key, file);
						trimToSize();
					} else {
						new File(file).delete();
					}
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
					new File(file).delete();
				}
			}
		}
	}


}
