/*
 * Accepts only names with the "cache_" prefix that DiskCache.buildFileName gives cached files.
 */
package com.bririrex.app.ui.share.cache;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String filename) {
		return filename.startsWith("cache_");
	}
}
