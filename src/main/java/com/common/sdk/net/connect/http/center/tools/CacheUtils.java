/*
 * Locates and maintains on-disk caches under the app's external files directory. initiateDirectory
 * must run first: it stores the Context and resolves rootCacheDir, and until it succeeds every
 * directory and file getter returns null. getCacheSubDir creates the DATACACHE and IMAGE folders
 * on demand, and getImageFileForKey and getCacheFile map a key to a suffixed file in them.
 * removeCacheIfNoSpaceLeft trims the image folder, oldest files first, once it outgrows
 * IMAGE_CACHE_SIZE or external free space drops below MIN_FREE_SPACE_BYTES.
 */
package com.common.sdk.net.connect.http.center.tools;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.android.sohu.sdk.common.toolbox.FileNameUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.common.sdk.net.connect.http.DaylilyRequest;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

public class CacheUtils {
	public static final long IMAGE_CACHE_SIZE = 1024L * 1024 * 100;
	private static final String DATA_CACHE_DIR_NAME = "DATACACHE";
	private static final String IMAGE_CACHE_DIR_NAME = "IMAGE";
	
	private static final int ONE_MEGABYTE = 1024*1024;
	/**
	 * Free-space floor on external storage (20,971,520 bytes); below it the image cache is trimmed
	 * even when it is under its ceiling.
	 */
	private static final int MIN_FREE_SPACE_BYTES = 20*ONE_MEGABYTE;
	
	private static final String IMAGE_CACHE_SUFFIX = ".ich";
	private static final String DATA_CACHE_SUFFIX = ".dch";

	/**
	 * Shared by all getters; null until initiateDirectory finds a usable external files directory.
	 */
	private static File rootCacheDir = null;
	private static Context appContext;

	/**
	 * Lets only one thread run the trim at a time; a caller that loses the compareAndSet returns
	 * at once instead of waiting, and the finally block clears the flag.
	 */
	private static AtomicBoolean cleanupInProgress= new AtomicBoolean(false);
	
	public static Context getContext() {
		return appContext;
	}
	
	public static File getRootCacheDir() {
		return rootCacheDir;
	}

	public static File getDataCacheDir() {
		return getCacheSubDir(DATA_CACHE_DIR_NAME);
	}
	
	public static File getImageCacheDir() {
		return getCacheSubDir(IMAGE_CACHE_DIR_NAME);
	}
	public static String getImageCacheName() {
		return IMAGE_CACHE_DIR_NAME;
	}
	public static void removeCacheIfNoSpaceLeft() {
		if (cleanupInProgress.compareAndSet(false, true)) {
			try {
				File cacheDir = getImageCacheDir();
				if (cacheDir != null) {
					File[] children = cacheDir.listFiles();
					if (children == null) return;
					int cacheSize = 0;
					for (int index = 0; index < children.length; index++) {
						cacheSize += children[index].length();
					} 
					HttpLog.debug("current image cache size is : " + cacheSize);
					if (cacheSize > IMAGE_CACHE_SIZE 
							|| MIN_FREE_SPACE_BYTES > getAvailableSpace()) {
						// delete the oldest files until about 40% of the cache is freed
						int toDeleteSize = (int)((double) cacheSize * 0.4 + 1);
						// Sorted by lastModified ascending, so the loop below deletes the oldest
						// files first.
						Arrays.sort(children, new LastModifiedComparator());
						// Example: a 120 MB cache (125,829,120 bytes) gives toDeleteSize
						// 50,331,649, so files are removed until at least that many bytes are
						// freed.
						int deleteSize = 0;
						for (int index = 0; index < children.length; index++) {
							// Size and time are read before delete because a deleted file reports
							// 0 for both; a failed delete adds nothing to deleteSize.
							long length = children[index].length();
							long lastModify = children[index].lastModified();
							if (children[index].delete()) {
								deleteSize += length;
								HttpLog.debug("file removed, lastModify time is:" + lastModify);
							}
							if (deleteSize >= toDeleteSize) {
								// The recount only feeds the log line; the method then returns
								// without looking at further files.
								children = cacheDir.listFiles();
								cacheSize = 0;
								for (int remaining = 0; remaining < children.length; remaining++) {
									cacheSize += children[remaining].length();
								}
								HttpLog.debug("image cache size after delete is : " + cacheSize);
								return;
							}
						}
					}
				}
			} finally {
				cleanupInProgress.set(false);
			}
		}
		
	}
	

	/**
	 * Bytes free on external storage: available blocks times block size, multiplied as doubles and
	 * cast to int.
	 */
	private static int getAvailableSpace() {
        StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double avaliableBlocks = stats.getAvailableBlocks();
        double blockSize = stats.getBlockSize();
        return (int) (avaliableBlocks * blockSize);
    }
	
	private static File getCacheSubDir(final String name) {
		File cacheDir = null;
		if (rootCacheDir == null) {
			return cacheDir;
		}

		cacheDir = new File(rootCacheDir, name);
		if (cacheDir != null) {
			// The folder is created if absent; the mkdirs result is not checked, so the returned
			// File may not exist on disk.
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		}
		return cacheDir;
	}

	public static void initiateDirectory(Context context) {
		appContext = context;
		// Must be called before any other method here; a null result leaves every cache getter
		// returning null.
		rootCacheDir = getExternalFilesDirectory(context);
		if (rootCacheDir == null) {
			HttpLog.debug("sd card may not exists");
			return;
		}
		if (!rootCacheDir.exists()) {
			rootCacheDir.mkdirs();
		}
	}

	protected static File getExternalFilesDirectory(Context context) {
		File rootDir = null;
		try {
			// getExternalFilesDir(null) yields null when external storage is unavailable, and a
			// thrown exception is handled the same way.
			rootDir = context.getExternalFilesDir(null);
		} catch (Exception e) {
			return null;
		}
		if (rootDir == null) {
			return null;
		}
		HttpLog.debug("externalFileDirs  is : " + rootDir.getAbsolutePath());
		if (!rootDir.exists()) {
			if (!rootDir.mkdirs()) {
				HttpLog.debug("Unable to create external cache directory");
				return null;
			}
		}
		return rootDir;
	}

	public static boolean isOnline() {
		return NetworkUtils.isOnline(appContext);
	}
	
	private static class LastModifiedComparator implements Comparator{

	    @Override
	    public int compare(Object o1, Object o2) {
	        return compareLastModified((File)o1, (File)o2);
	    }

	    public int compareLastModified(File a, File b) {
	        return a.lastModified() > b.lastModified() ? 1 : 
	        	a.lastModified() == b.lastModified()? 0 : -1;
	    }
	}
  
	public static File getImageFileForKey(String key) {
		File dir = CacheUtils.getImageCacheDir();
		// The key becomes a file name through FileNameUtils.toFileName with ".ich"; getCacheFile
		// does the same with the request's cache key and ".dch".
		return dir == null ? null :
			new File(dir, FileNameUtils.toFileName(key, IMAGE_CACHE_SUFFIX));
	}

	/**
	 * Data cache file of a request, named after its cache key. Returns null when the cache root is
	 * not initialized.
	 */
	public static File getCacheFile(DaylilyRequest request) {
		File dir = CacheUtils.getDataCacheDir();
		return dir == null ? null :
			new File(dir, FileNameUtils.toFileName(request.getCacheKey(), DATA_CACHE_SUFFIX));
	}
	
}
