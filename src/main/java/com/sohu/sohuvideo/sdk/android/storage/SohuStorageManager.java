/*
 * Finds and creates this app's storage directories on the storage volume currently in use, and
 * reports free and total space on that volume. Every directory getter resolves a root the same
 * way: the policy's selected volume, else the primary volume from the unfiltered mounted list,
 * else the external storage directory when its state is MEDIA_MOUNTED, else nothing and a null
 * result. It then appends a fixed subfolder and creates it with mkdirs. Several getters fall back
 * to a folder under Android/data/<packageName> when the first folder is missing or cannot be
 * written. Volume queries go to an AbstractStoragePolicy, which a nested factory builds once by
 * SDK level. A nested receiver turns media mount and removal broadcasts into Observable
 * notifications carrying the filtered volume list.
 */
package com.sohu.sohuvideo.sdk.android.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.SizeFormatUtils;
import com.sohu.sohuvideo.sdk.android.BaseAppConstants;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.List;
import java.util.Observable;

public class SohuStorageManager extends Observable {
	/**
	 * Log tag shared by the manager's own log calls; the nested receiver declares its own.
	 */
	public static final String TAG = "SohuStorageManager";
	/**
	 * Relative to a volume root; getWebViewCacheDir appends it after making sure exactly one
	 * separator sits between root and folder.
	 */
	public static final String WEBVIEW_SAVE_DIR = "sohu/SohuIPC/Images/";

	/**
	 * Relative folder for getPlayerCachePath, joined to the volume root the same way as the other
	 * relative constants.
	 */
	public static final String APP_PlayerCache_DIRECTORY = "sohu/SohuIPC/PlayerCache/";
	public static final String APP_UPDATE_DIRECTORY = "sohu/SohuIPC/update/";
	/**
	 * Marker file names; the static is*FileExists checks only test whether these files exist under
	 * BaseAppConstants.APP_TRACE_DIRECTORY.
	 */
	private static final String PLAYER_LOG_FILE = "playerlog.on";
	private static final String APP_LOG_FILE = "applog.on";
	private static final String APP_LOG_LOCAL_FILE = "applog.local.on";
	/**
	 * Top-level folder on the volume root shared by the record, snapshot, download, cache and apk
	 * paths; it ends with a separator, so the subfolder constants below can be appended directly.
	 */
	private static final String SAVE_PATH = "小明智能摄像机/";
	public static final String RECORD_VIDEO_SAVE_DIR = SAVE_PATH + "小明录像/";
	public static final String SNAPSHOT_SAVE_DIR = SAVE_PATH + "小明截图/";

	/**
	 * Cached policy, filled lazily by getStoragePolicy from the factory; it stays null while no
	 * live context is available, so the lookup is retried on the next call.
	 */
	private AbstractStoragePolicy storagePolicy;
	/**
	 * Weak reference to the application context, not the caller's context, so the singleton does
	 * not keep an Activity alive; it can be cleared, and the receiver registration and policy
	 * creation check for that.
	 */
	private final WeakReference<Context> contextSoftReference;
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile SohuStorageManager instanceManager = null;
	/**
	 * Used in every Android/data/<packageName> path; it keeps this default until initPackageName
	 * replaces it, so that call has to come before path lookups for them to use the new name.
	 */
	private String packageName = "com.sohu.sohuipc";
	// sd卡变化的广播接收器
	private final BroadcastReceiver sdCardReceiver = new SohuStorageReceiver();

	/**
	 * Private so that instances come only from getInstance. A null context fails at once with a
	 * RuntimeException instead of leaving an empty weak reference behind.
	 */
	private SohuStorageManager(Context context) {
		super();
		if (context == null) {
			throw new RuntimeException(
					"StorageManager constructor param context is null");
		}
		contextSoftReference = new WeakReference<Context>(
				context.getApplicationContext());
	}

	/**
	 * Double-checked lazy singleton. Only the context passed on the first call is used; later
	 * arguments are ignored. The three storage calls after construction discard their results and
	 * run only for their side effects, such as the platform creating the app's external files and
	 * cache directories. Any exception they throw is logged and the instance is still returned.
	 */
	public static SohuStorageManager getInstance(Context context) {
		if (instanceManager == null) {
			synchronized (SohuStorageManager.class) {
				if (instanceManager == null) {
					instanceManager = new SohuStorageManager(context);
					try {
						context.getExternalFilesDir(null);
						context.getExternalCacheDir();
						Environment.getExternalStorageDirectory();
					} catch (Exception e) {
						LogUtils.printStackTrace(e);
					}
				}
			}
		}
		return instanceManager;
	}

	/**
	 * Replaces the name used in all Android/data paths; directories already created under the old
	 * name are left where they are.
	 */
	public void initPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * 存储路径
	 * @return
	 */
	public String getStorageRoute() {
		// Gives "/" + SAVE_PATH, the marker getSohuVolumeState looks for when it cuts a full path
		// back to its volume root.
		return "/" + SAVE_PATH;
	}

	/**
	 * 原存储路径
	 * @return
	 */
	public String getOldStorageRoute() {
		// Second marker for getSohuVolumeState, tried only when the SAVE_PATH marker is absent
		// from the path.
		return "/Android/data/" + packageName;
	}

	/**
	 * Lazily asks the factory for the policy, locking on this manager. If the weak context has
	 * been cleared the factory yields null, nothing is cached and every wrapper below falls back
	 * to its null or unknown default.
	 */
	private AbstractStoragePolicy getStoragePolicy() {
		if (storagePolicy == null) {
			synchronized (this) {
				if (storagePolicy == null) { // 防止出现多次实例化
					storagePolicy = SohuStoragePolicyFactory.getInstance()
							.getStoragePolicy(contextSoftReference.get());
				}
			}
		}
		return storagePolicy;
	}

	/**
	 * 获取可用挂载路径
	 * @param context
	 * @param isfiltered
	 * @return
	 */
	public List<AbstractStoragePolicy.SohuStorgeVolume> getAcceptableMountedSohuStorageVolumeList(
			Context context, boolean isfiltered) {
		// Returns null rather than an empty list when no policy exists; the path getters treat
		// this the same as having no volume. isfiltered is passed through unchanged: the getters
		// pass false and the broadcast receiver passes true.
		List<AbstractStoragePolicy.SohuStorgeVolume> list = null;
		AbstractStoragePolicy policy = getStoragePolicy();
		if (policy != null) {
			list = policy.getAcceptableMountedSohuStorageVolumeList(context,
					isfiltered);
		}
		return list;
	}

	/**
	 * Reduces an app path to its volume root before asking the policy. Example:
	 * "/mnt/sdcard/Android/data/" + packageName + "/x" holds the old marker, so indexOf cuts it to
	 * "/mnt/sdcard". Only the first occurrence of the marker counts. Empty or null paths reach the
	 * policy unchanged. Without a policy the result is STATE_UNKNOWN.
	 */
	public AbstractStoragePolicy.SohuStorageVolumeState getSohuVolumeState(
			String path) {
		AbstractStoragePolicy.SohuStorageVolumeState volumeState = AbstractStoragePolicy.SohuStorageVolumeState.STATE_UNKNOWN;
		AbstractStoragePolicy policy = getStoragePolicy();
		if (policy != null) {
			if (StringUtils.isNotEmpty(path)) {
				String storagePath = getStorageRoute();
				String oldStoragePath = getOldStorageRoute();
				if (path.contains(storagePath)) {
					int i = path.indexOf(storagePath);
					path = path.substring(0, i);
				} else if (path.contains(oldStoragePath)) {
					int i = path.indexOf(oldStoragePath);
					path = path.substring(0, i);
				}
			}
			volumeState = policy.getSohuVolumeState(path);
		}

		return volumeState;
	}

	/**
	 * Thin delegate: picks the primary volume from a list supplied by the caller; it is null when
	 * no policy exists.
	 */
	public AbstractStoragePolicy.SohuStorgeVolume getPrimarySohuStorgeVolume(
			List<AbstractStoragePolicy.SohuStorgeVolume> list) {
		AbstractStoragePolicy.SohuStorgeVolume selsctedVolume = null;
		AbstractStoragePolicy policy = getStoragePolicy();
		if (policy != null) {
			selsctedVolume = policy.getPrimarySohuStorgeVolume(list);
		}
		return selsctedVolume;
	}

	/**
	 * Delegate for the policy's current volume choice. A null result makes every path getter fall
	 * back to the primary volume of the unfiltered list.
	 */
	public AbstractStoragePolicy.SohuStorgeVolume getSelectedSohuStorgeVolume(
			Context context) {
		AbstractStoragePolicy.SohuStorgeVolume selsctedVolume = null;
		AbstractStoragePolicy policy = getStoragePolicy();
		if (policy != null) {
			selsctedVolume = policy.getSelectedSohuStorgeVolume(context);
		}
		return selsctedVolume;
	}

	/**
	 * 根据指定路径获取剩余磁盘空间大小
	 * 
	 * @param path
	 *            指定磁盘地址
	 * @return 所指定磁盘剩余空间byte size 失败则返回0
	 */
	public synchronized BigInteger getFreeSpaceSize(String path) {
		// Uses BigInteger so the product of two int values cannot overflow: 1,000,000 available
		// blocks of 4096 bytes is 4,096,000,000 bytes, more than Integer.MAX_VALUE. An empty path,
		// or a StatFs failure on a bad path, logs and returns 0. The method is synchronized on the
		// manager, like the path getters.
		try {
			if (StringUtils.isNotEmpty(path)) {
				StatFs stat = new StatFs(path);
				BigInteger availableBlocks = BigInteger.valueOf(stat
						.getAvailableBlocks());
				BigInteger blockSize = BigInteger.valueOf(stat.getBlockSize());
				BigInteger availabeSpace = availableBlocks.multiply(blockSize);
				return availabeSpace;
			}

		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return BigInteger.valueOf(0);
	}

	/**
	 * 获取录屏的剩余空间大小
	 * 
	 * @param context
	 * @return
	 */
	public BigInteger getRecordVideoFreeSpaceSize(Context context) {
		// Measures the whole volume root from getSdcardPath, not the recording folder, so the
		// value is the free space on the entire volume.
		String sdcardPath = getSdcardPath(context);
		return getFreeSpaceSize(sdcardPath);
	}

	/**
	 * 获取视频下载路径的剩余空间大小
	 * 
	 * @param context
	 * @return
	 */
	public BigInteger getVideoDownloadFreeSpaceSize(Context context) {
		// Same calculation as getRecordVideoFreeSpaceSize. It gives 0 when no root can be
		// resolved, because getSdcardPath then returns null.
		String sdcardPath = getSdcardPath(context);
		return getFreeSpaceSize(sdcardPath);
	}

	/**
	 * 获取视频下载路径的总空间大小
	 * 
	 * @param context
	 * @return
	 */
	public BigInteger getVideoDownloadTotalSpaceSize(Context context) {
		// Total size of the resolved volume root, or 0 when the root is null or StatFs fails.
		String sdcardPath = getSdcardPath(context);
		return getTotalSpaceSize(sdcardPath);
	}

	/**
	 * 根据指定路径获取磁盘总空间大小
	 * 
	 * @param path
	 *            指定磁盘地址
	 * @return 所指定磁盘总byte size 失败则返回0
	 */
	public synchronized BigInteger getTotalSpaceSize(String path) {
		// Same block arithmetic as getFreeSpaceSize, but with getBlockCount, so it counts every
		// block on the volume, free or used.
		try {
			if (StringUtils.isNotEmpty(path)) {
				StatFs stat = new StatFs(path);
				BigInteger totalBlockCount = BigInteger.valueOf(stat
						.getBlockCount());
				BigInteger blockSize = BigInteger.valueOf(stat.getBlockSize());
				BigInteger totalSpace = totalBlockCount.multiply(blockSize);
				return totalSpace;
			}

		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return BigInteger.valueOf(0);
	}

	/**
	 * Sums file sizes recursively through subdirectories. listFiles gives null for a non-directory
	 * or an unreadable folder. Reading its length then throws; the exception is caught and the
	 * size added up to that point is returned, which is 0 for the top-level call.
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + FileUtils.getFileSize(fileList[i]);
				}
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return size;
	}

	/**
	 * Resolves the root and builds the videoCache folder under SAVE_PATH. SAVE_PATH already ends
	 * with a separator, so the added "/" doubles it, and java.io.File normalizes the double
	 * separator away. There is no write test or fallback here: the path is returned even when
	 * mkdirs reports false. The elapsed time from start to finish is logged.
	 */
	public synchronized String getCachePath(Context context) {
		String cache = null;
		long startTimeGetFile = System.currentTimeMillis();
		AbstractStoragePolicy.SohuStorgeVolume sohuStorgeVolume = getSelectedSohuStorgeVolume(context);
		String volumePath = null;
		if (sohuStorgeVolume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> list = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			sohuStorgeVolume = getPrimarySohuStorgeVolume(list);
		}
		if (sohuStorgeVolume == null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				volumePath = Environment.getExternalStorageDirectory()
						.getPath();
			}
		} else {
			volumePath = sohuStorgeVolume.getmPath();
		}
		if (!StringUtils.isEmpty(volumePath)) {
			File cacheFile = null;
			if (volumePath.endsWith(File.separator)) {
				cacheFile = new File(volumePath + SAVE_PATH + "/videoCache/");
			} else {
				cacheFile = new File(volumePath + "/" + SAVE_PATH + "/videoCache/");
			}
			if (!cacheFile.exists()) {
				boolean isCreate = cacheFile.mkdirs();
				LogUtils.d("STORAGE", "videoCache is not exist and create file : " + cacheFile.getAbsolutePath());
				LogUtils.d("STORAGE", "videoCache is not exist and create ret : " + isCreate);
			} else {
				LogUtils.d("STORAGE", "videoCache is exist file : " + cacheFile.getAbsolutePath());
			}
			long endTimeGetFile = System.currentTimeMillis();
			LogUtils.i("STORAGE", "SohuStorageManager getCachePath create file val : " + (endTimeGetFile - startTimeGetFile) + " path : " + cacheFile.getPath());
			cache = cacheFile.getPath();
		}
		return cache;
	}

	/**
	 * Primary target is the download folder under SAVE_PATH on the resolved root. The method then
	 * probes whether that folder can be written. On failure it switches to a download folder under
	 * Android/data/<packageName>. That second folder is returned without being tested. Null only
	 * when no root could be resolved.
	 */
	public synchronized String getVideoPath(Context context) {
		String video = null;
		long startTimeGetFile = System.currentTimeMillis();

		AbstractStoragePolicy.SohuStorgeVolume volume = getSelectedSohuStorgeVolume(context);
		String volumePath = null;
		if (volume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> volumeList = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			volume = getPrimarySohuStorgeVolume(volumeList);
		}
		if (volume == null) {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				LogUtils.p(TAG, "abc------ getVideoPath() called with: 1");
				volumePath = Environment.getExternalStorageDirectory()
						.getPath();
			}
		} else {
			LogUtils.p(TAG, "abc------ getVideoPath() called with: 2");
			volumePath = volume.getmPath();
		}

		if (!StringUtils.isEmpty(volumePath)) {
			File tempVideo = null;
			if (volumePath.endsWith(File.separator)) {
				tempVideo = new File(volumePath + SAVE_PATH + "/小明下载/");
			} else {
				tempVideo = new File(volumePath + "/" + SAVE_PATH + "/小明下载/");
			}

			if (!tempVideo.exists()) {
				boolean isCreate = tempVideo.mkdirs();
				LogUtils.d("STORAGE", "1tempVideo is not exist and create file : " + tempVideo.getAbsolutePath());
				LogUtils.d("STORAGE", "1tempVideo is not exist and create ret : " + isCreate);
			}else{
				LogUtils.d("STORAGE", "1tempVideo is exist file : " + tempVideo.getAbsolutePath());
			}
			// 试写一个文件，检查目录是否可写
			boolean support = false;
			File testFile = new File(tempVideo, "test");
			if (testFile.exists()) {
				testFile.delete();
			}
			try {
				support = testFile.createNewFile();
			} catch (IOException e) {
				LogUtils.e(e);
			}

			// Either check fails if mkdirs could not create the folder or the volume refuses
			// writes outside the app's own directory.
			if (!tempVideo.exists() || support == false) {
				// /Android/data/
				if (volumePath.endsWith(File.separator)) {
					tempVideo = new File(volumePath + "Android/data/"
							+ packageName + "/小明下载/");
				} else {
					tempVideo = new File(volumePath + "/Android/data/"
							+ packageName + "/小明下载/");
				}

				if (!tempVideo.exists()) {
					boolean isCreate = tempVideo.mkdirs();
					LogUtils.d("STORAGE", "2tempVideo is not exist and create file : " + tempVideo.getAbsolutePath());
					LogUtils.d("STORAGE", "2tempVideo is not exist and create ret : " + isCreate);
				}else{
					LogUtils.d("STORAGE", "2tempVideo is exist file : " + tempVideo.getAbsolutePath() + " isDirectory() = " + tempVideo.isDirectory());
				}
			}
			long endTimeGetFile = System.currentTimeMillis();
			LogUtils.i("STORAGE", "SohuStorageManager getVideoPath create file val : " + (endTimeGetFile - startTimeGetFile) + " path : "
					+ tempVideo.getPath());
			// Debug output only; getFreeSpaceSize gives 0 if StatFs cannot read the chosen folder.
			LogUtils.d("STORAGE", "available space :"
					+ SizeFormatUtils.formatSize(getFreeSpaceSize(tempVideo.getPath())
							.longValue()));
			video = tempVideo.getPath();
		}
		return video;
	}

	/**
	 * 返回小明智能摄像机在/Android/data下的存储路径
	 *
	 * @param context
	 * @return
	 */
	public synchronized String getAndroidDataPackagePath(Context context) {
		// Resolution matches the other getters, except that this one also guards against a null
		// storage state before the equals call.
		String rootPath = null;
		AbstractStoragePolicy.SohuStorgeVolume sohuStorgeVolume = getSelectedSohuStorgeVolume(context);
		if (sohuStorgeVolume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> list = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			sohuStorgeVolume = getPrimarySohuStorgeVolume(list);
		}
		if (sohuStorgeVolume == null) {
			if (Environment.getExternalStorageState() != null
					&& Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
				rootPath = Environment.getExternalStorageDirectory().getPath();
			}
		} else {
			rootPath = sohuStorgeVolume.getmPath();
		}
		String path;
		// The directory is created if missing. The returned path never depends on whether creation
		// worked; callers needing a guarantee can use isAndroidDataPackagePathValid.
		if (!StringUtils.isEmpty(rootPath)) {
			File dirFile;
			if (rootPath.endsWith(File.separator)) {
				dirFile = new File(rootPath + "Android/data/" + packageName
						+ "/");
			} else {
				dirFile = new File(rootPath + "/Android/data/" + packageName
						+ "/");
			}

			if (!dirFile.exists()) {
				boolean isCreate = dirFile.mkdirs();
				LogUtils.d("STORAGE","getDownloadPath is not exist and create file : "+ dirFile.getAbsolutePath());
				LogUtils.d("STORAGE", "getDownloadPath dirFile is not exist and create ret : " + isCreate);
			} else {
				// A regular file occupying the directory's name is deleted and the directory is
				// created in its place. The path is still returned.
				if (!dirFile.isDirectory()) {
					if (dirFile.delete()) {
						dirFile.mkdirs();
					}
				}
				LogUtils.d("STORAGE", "getDownloadPath dirFile is exist file : "+ dirFile.getAbsolutePath());
			}
			path = dirFile.getPath();
		} else {
			path = null;
		}
		return path;
	}

	/**
	 * 判断小明/Android/data目录是否可以被访问
	 *
	 * @param context
	 * @return
	 */
	public synchronized boolean isAndroidDataPackagePathValid(Context context) {
		// Builds the same Android/data/<packageName> folder as getAndroidDataPackagePath and
		// reports whether it ends up as a directory. Missing: the mkdirs result. Occupied by a
		// regular file: the file is deleted and mkdirs is tried, and a failed delete gives false.
		// Already a directory: true. No root: false. The check has side effects on disk.
		String rootPath = null;
		AbstractStoragePolicy.SohuStorgeVolume sohuStorgeVolume = getSelectedSohuStorgeVolume(context);
		if (sohuStorgeVolume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> list = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			sohuStorgeVolume = getPrimarySohuStorgeVolume(list);
		}
		if (sohuStorgeVolume == null) {
			if (Environment.getExternalStorageState() != null
					&& Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				rootPath = Environment.getExternalStorageDirectory().getPath();
			}
		} else {
			rootPath = sohuStorgeVolume.getmPath();
		}
		boolean ret = false;
		if (!StringUtils.isEmpty(rootPath)) {
			File dirFile;
			if (rootPath.endsWith(File.separator)) {
				dirFile = new File(rootPath + "Android/data/" + packageName
						+ "/");
			} else {
				dirFile = new File(rootPath + "/Android/data/" + packageName
						+ "/");
			}

			if (!dirFile.exists()) {
				ret = dirFile.mkdirs();
			} else {
				if (!dirFile.isDirectory()) {
					if (dirFile.delete()) {
						ret = dirFile.mkdirs();
					}
				} else {
					ret = true;
				}
			}
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * The external state check sits inside a try block, so any exception there returns null at
	 * once instead of propagating.
	 */
	public synchronized String getPlayerCachePath(Context context) {
		String path = null;
		AbstractStoragePolicy.SohuStorgeVolume sohuStorgeVolume = getSelectedSohuStorgeVolume(context);
		String rootPath = null;
		if (sohuStorgeVolume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> list = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			sohuStorgeVolume = getPrimarySohuStorgeVolume(list);
		}
		if (sohuStorgeVolume == null) {
			try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				rootPath = Environment.getExternalStorageDirectory().getPath();
			}
			} catch (Exception e) {
				return null;
			}
		} else {
			rootPath = sohuStorgeVolume.getmPath();
		}
		File dirFile = null;
		if (!StringUtils.isEmpty(rootPath)) {
			if (rootPath.endsWith(File.separator)) {
				dirFile = new File(rootPath + APP_PlayerCache_DIRECTORY);
			} else {
				dirFile = new File(rootPath + "/" + APP_PlayerCache_DIRECTORY);
			}

			if (!dirFile.exists()) {
				boolean isCreate = dirFile.mkdirs();
				LogUtils.d("STORAGE","getPlayerCachePath is not exist and create file : "+ dirFile.getAbsolutePath());
				LogUtils.d("STORAGE", "getPlayerCachePath dirFile is not exist and create ret : " + isCreate);
			} else {
				LogUtils.d("STORAGE", "getPlayerCachePath dirFile is exist file : "+ dirFile.getAbsolutePath());
			}
			// Same probe as in getVideoPath. On failure the fallback is the bare
			// Android/data/<packageName> folder, with no player-cache subfolder.
			boolean support = false;
			File testFile = new File(dirFile, "test");
			if (testFile.exists()) {
				testFile.delete();
			}
			try {
				support = testFile.createNewFile();
			} catch (IOException e) {
				LogUtils.e(e);
			}
			if (!dirFile.exists() || support == false) {
				if (rootPath.endsWith(File.separator)) {
					dirFile = new File(rootPath + "Android/data/"
							+ packageName + "/");
				} else {
					dirFile = new File(rootPath + "/Android/data/"
							+ packageName + "/");
				}

				if (!dirFile.exists()) {
					boolean isCreate = dirFile.mkdirs();
					LogUtils.d("STORAGE", "2tempVideo is not exist and create file : " + dirFile.getAbsolutePath());
					LogUtils.d("STORAGE", "2tempVideo is not exist and create ret : " + isCreate);
				}else{
					LogUtils.d("STORAGE", "2tempVideo is exist file : " + dirFile.getAbsolutePath());
				}
			}

			path = dirFile.getPath();
		}
		return path;
	}

	/**
	 * Falls back only when the folder still does not exist after mkdirs; it is never tested for
	 * writing. The fallback is the bare Android/data/<packageName> folder.
	 */
	public synchronized String getWebViewCacheDir(Context context) {
		String path = null;
		AbstractStoragePolicy.SohuStorgeVolume sohuStorgeVolume = getSelectedSohuStorgeVolume(context);
		String rootPath = null;
		if (sohuStorgeVolume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> list = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			sohuStorgeVolume = getPrimarySohuStorgeVolume(list);
		}
		if (sohuStorgeVolume == null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				rootPath = Environment.getExternalStorageDirectory().getPath();
			}
		} else {
			rootPath = sohuStorgeVolume.getmPath();
		}
		File dirFile = null;
		if (!StringUtils.isEmpty(rootPath)) {
			if (rootPath.endsWith(File.separator)) {
				dirFile = new File(rootPath + WEBVIEW_SAVE_DIR);
			} else {
				dirFile = new File(rootPath + "/" + WEBVIEW_SAVE_DIR);
			}

			if (!dirFile.exists()) {
				boolean isCreate = dirFile.mkdirs();
				LogUtils.d("STORAGE","getWebViewCacheDir is not exist and create file : "+ dirFile.getAbsolutePath());
				LogUtils.d("STORAGE", "getWebViewCacheDir dirFile is not exist and create ret : " + isCreate);
			} else {
				LogUtils.d("STORAGE", "getWebViewCacheDir dirFile is exist file : "+ dirFile.getAbsolutePath());
			}

			if (!dirFile.exists()) {
				if (rootPath.endsWith(File.separator)) {
					dirFile = new File(rootPath + "Android/data/"
							+ packageName + "/");
				} else {
					dirFile = new File(rootPath + "/Android/data/"
							+ packageName + "/");
				}

				if (!dirFile.exists()) {
					boolean isCreate = dirFile.mkdirs();
					LogUtils.d("STORAGE", "getWebViewCacheDir is not exist and create file : " + dirFile.getAbsolutePath());
					LogUtils.d("STORAGE", "getWebViewCacheDir is not exist and create ret : " + isCreate);
				}else{
					LogUtils.d("STORAGE", "getWebViewCacheDir is exist file : " + dirFile.getAbsolutePath());
				}
			}

			path = dirFile.getPath();
		}

		return path;
	}

	/**
	 * Returns the SAVE_PATH folder itself; the literal ends in a doubled separator that
	 * java.io.File normalizes. When that folder cannot be created, the bare
	 * Android/data/<packageName> folder is returned instead.
	 */
	public synchronized String getDownloadPath(Context context) {
		String path = null;
		AbstractStoragePolicy.SohuStorgeVolume sohuStorgeVolume = getSelectedSohuStorgeVolume(context);
		String rootPath = null;
		if (sohuStorgeVolume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> list = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			sohuStorgeVolume = getPrimarySohuStorgeVolume(list);
		}
		if (sohuStorgeVolume == null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				rootPath = Environment.getExternalStorageDirectory().getPath();
			}
		} else {
			rootPath = sohuStorgeVolume.getmPath();
		}
		File dirFile = null;
		if (!StringUtils.isEmpty(rootPath)) {
			if (rootPath.endsWith(File.separator)) {
				dirFile = new File(rootPath + "小明智能摄像机//");
			} else {
				dirFile = new File(rootPath + "/" + "小明智能摄像机//");
			}

			if (!dirFile.exists()) {
				boolean isCreate = dirFile.mkdirs();
				LogUtils.d("STORAGE","getDownloadPath is not exist and create file : "+ dirFile.getAbsolutePath());
				LogUtils.d("STORAGE", "getDownloadPath dirFile is not exist and create ret : " + isCreate);
			} else {
				LogUtils.d("STORAGE", "getDownloadPath dirFile is exist file : "+ dirFile.getAbsolutePath());
			}

			if (!dirFile.exists()) {
				if (rootPath.endsWith(File.separator)) {
					dirFile = new File(rootPath + "Android/data/"
							+ packageName + "/");
				} else {
					dirFile = new File(rootPath + "/Android/data/"
							+ packageName + "/");
				}

				if (!dirFile.exists()) {
					boolean isCreate = dirFile.mkdirs();
					LogUtils.d("STORAGE", "2tempVideo is not exist and create file : " + dirFile.getAbsolutePath());
					LogUtils.d("STORAGE", "2tempVideo is not exist and create ret : " + isCreate);
				}else{
					LogUtils.d("STORAGE", "2tempVideo is exist file : " + dirFile.getAbsolutePath());
				}
			}

			path = dirFile.getPath();
		}

		return path;
	}

	/**
	 * Returns the resolved volume root itself, creating it if missing. File.getPath drops the
	 * trailing separator added here, so "/mnt/sdcard" and "/mnt/sdcard/" both come back as
	 * "/mnt/sdcard". The free and total space helpers measure this path.
	 */
	public synchronized String getSdcardPath(Context context) {
		String path = null;
		AbstractStoragePolicy.SohuStorgeVolume sohuStorgeVolume = getSelectedSohuStorgeVolume(context);
		String rootPath = null;
		if (sohuStorgeVolume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> list = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			sohuStorgeVolume = getPrimarySohuStorgeVolume(list);
		}
		if (sohuStorgeVolume == null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				rootPath = Environment.getExternalStorageDirectory().getPath();
			}
		} else {
			rootPath = sohuStorgeVolume.getmPath();
		}
		File dirFile = null;
		if (!StringUtils.isEmpty(rootPath)) {
			if (rootPath.endsWith(File.separator)) {
				dirFile = new File(rootPath);
			} else {
				dirFile = new File(rootPath + "/");
			}
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			path = dirFile.getPath();
		}

		return path;
	}

	/**
	 * Checks for a marker file only; the file's contents are never read.
	 */
	public static boolean isLogFileExists() {
		String tmp = BaseAppConstants.APP_TRACE_DIRECTORY + APP_LOG_FILE;
		return FileUtils.isFileExists(tmp);
	}

	public static boolean isLogLocalFileExists() {
		return FileUtils.isFileExists(BaseAppConstants.APP_TRACE_DIRECTORY + APP_LOG_LOCAL_FILE);
	}

	public static boolean isPlayerLogFileExists() {
		return FileUtils.isFileExists(BaseAppConstants.APP_TRACE_DIRECTORY + PLAYER_LOG_FILE);
	}

	/**
	 * An apk folder under SAVE_PATH. If it still does not exist after mkdirs, the method uses an
	 * apk folder under Android/data/<packageName>.
	 */
	public synchronized String getApkPath(Context context) {
		String path = null;
		AbstractStoragePolicy.SohuStorgeVolume sohuStorgeVolume = getSelectedSohuStorgeVolume(context);
		String rootPath = null;
		if (sohuStorgeVolume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> list = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			sohuStorgeVolume = getPrimarySohuStorgeVolume(list);
		}
		if (sohuStorgeVolume == null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				rootPath = Environment.getExternalStorageDirectory().getPath();
			}
		} else {
			rootPath = sohuStorgeVolume.getmPath();
		}
		File dirFile = null;
		if (!StringUtils.isEmpty(rootPath)) {
			if (rootPath.endsWith(File.separator)) {
				dirFile = new File(rootPath + "小明智能摄像机//" + "apk/");
			} else {
				dirFile = new File(rootPath + "/" + "小明智能摄像机//" + "apk/");
			}

			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			if (!dirFile.exists()) {
				if (rootPath.endsWith(File.separator)) {
					dirFile = new File(rootPath + "Android/data/"
							+ packageName + "/apk/");
				} else {
					dirFile = new File(rootPath + "/Android/data/"
							+ packageName + "/apk/");
				}

				if (!dirFile.exists()) {
					boolean isCreate = dirFile.mkdirs();
					LogUtils.d("STORAGE", "2tempVideo is not exist and create file : " + dirFile.getAbsolutePath());
					LogUtils.d("STORAGE", "2tempVideo is not exist and create ret : " + isCreate);
				}else{
					LogUtils.d("STORAGE", "2tempVideo is exist file : " + dirFile.getAbsolutePath());
				}
			}

			path = dirFile.getPath();
		}
		return path;
	}

	/**
	 * The folder is a sibling of the package folder: packageName + ".sdkm" sits next to
	 * Android/data/<packageName>, for example Android/data/<packageName>.sdkm/p2p. There is no
	 * fallback, and the path is returned whether or not mkdirs succeeds.
	 */
	public synchronized String getP2pPath(Context context) {
		String path = null;
		AbstractStoragePolicy.SohuStorgeVolume sohuStorgeVolume = getSelectedSohuStorgeVolume(context);
		String rootPath = null;
		if (sohuStorgeVolume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> list = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			sohuStorgeVolume = getPrimarySohuStorgeVolume(list);
		}
		if (sohuStorgeVolume == null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				rootPath = Environment.getExternalStorageDirectory().getPath();
			}
		} else {
			rootPath = sohuStorgeVolume.getmPath();
		}
		File dirFile = null;
		if (!StringUtils.isEmpty(rootPath)) {
			if (rootPath.endsWith(File.separator)) {
				dirFile = new File(rootPath + "Android/data/" + packageName
						+ ".sdkm/p2p/");
			} else {
				dirFile = new File(rootPath + "/Android/data/" + packageName
						+ ".sdkm/p2p/");
			}

			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			path = dirFile.getPath();
		}
		return path;
	}

	/**
	 * Always uses the update folder under Android/data/<packageName>; there is no SAVE_PATH
	 * attempt and no fallback.
	 */
	public String getAPKUpdatePath(Context context) {
		String path = null;
		AbstractStoragePolicy.SohuStorgeVolume sohuStorgeVolume = getSelectedSohuStorgeVolume(context);
		String rootPath = null;
		if (sohuStorgeVolume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> list = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			sohuStorgeVolume = getPrimarySohuStorgeVolume(list);
		}
		if (sohuStorgeVolume == null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				rootPath = Environment.getExternalStorageDirectory().getPath();
			}
		} else {
			rootPath = sohuStorgeVolume.getmPath();
		}
		File dirFile = null;
		if (!StringUtils.isEmpty(rootPath)) {
			if (rootPath.endsWith(File.separator)) {
				dirFile = new File(rootPath + "Android/data/" + packageName
						+ "/update/");
			} else {
				dirFile = new File(rootPath + "/Android/data/" + packageName
						+ "/update/");
			}

			if (!dirFile.exists()) {
				boolean isCreate = dirFile.mkdirs();
				LogUtils.d("STORAGE", "2tempVideo is not exist and create file : " + dirFile.getAbsolutePath());
				LogUtils.d("STORAGE", "2tempVideo is not exist and create ret : " + isCreate);
			}else{
				LogUtils.d("STORAGE", "2tempVideo is exist file : " + dirFile.getAbsolutePath());
			}

			path = dirFile.getPath();
		}
		return path;
	}

	/**
	 * setChanged is required first, because Observable.notifyObservers does nothing unless the
	 * changed flag is set; notifyObservers then clears the flag and passes obj to each observer.
	 */
	protected void notifyAllObservers(Object obj) {
		setChanged();
		notifyObservers(obj);
	}

	/**
	 * SNAPSHOT_SAVE_DIR under the root first. If that folder still does not exist after mkdirs,
	 * the snapshot subfolder under Android/data/<packageName> is used instead.
	 */
	public synchronized String getSnapshotSaveDir(Context context) {
		String path = null;
		AbstractStoragePolicy.SohuStorgeVolume sohuStorgeVolume = getSelectedSohuStorgeVolume(context);
		String rootPath = null;
		if (sohuStorgeVolume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> list = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			sohuStorgeVolume = getPrimarySohuStorgeVolume(list);
		}
		if (sohuStorgeVolume == null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				rootPath = Environment.getExternalStorageDirectory().getPath();
			}
		} else {
			rootPath = sohuStorgeVolume.getmPath();
		}
		File dirFile = null;
		if (!StringUtils.isEmpty(rootPath)) {
			if (rootPath.endsWith(File.separator)) {
				dirFile = new File(rootPath + SNAPSHOT_SAVE_DIR);
			} else {
				dirFile = new File(rootPath + "/" + SNAPSHOT_SAVE_DIR);
			}

			if (!dirFile.exists()) {
				boolean isCreate = dirFile.mkdirs();
				LogUtils.d("STORAGE","getSnapshotSaveDir is not exist and create file : "+ dirFile.getAbsolutePath());
				LogUtils.d("STORAGE", "getWebViewCacheDir dirFile is not exist and create ret : " + isCreate);
			} else {
				LogUtils.d("STORAGE", "getSnapshotSaveDir dirFile is exist file : "+ dirFile.getAbsolutePath());
			}

			if (!dirFile.exists()) {
				if (rootPath.endsWith(File.separator)) {
					dirFile = new File(rootPath + "Android/data/"
							+ packageName + "/小明截图/");
				} else {
					dirFile = new File(rootPath + "/Android/data/"
							+ packageName + "/小明截图/");
				}

				if (!dirFile.exists()) {
					boolean isCreate = dirFile.mkdirs();
					LogUtils.d("STORAGE", "getSnapshotSaveDir is not exist and create file : " + dirFile.getAbsolutePath());
					LogUtils.d("STORAGE", "getSnapshotSaveDir is not exist and create ret : " + isCreate);
				}else{
					LogUtils.d("STORAGE", "getSnapshotSaveDir is exist file : " + dirFile.getAbsolutePath());
				}
			}

			path = dirFile.getPath();
		}
		return path;
	}

	/**
	 * Same two-step scheme as getSnapshotSaveDir, with RECORD_VIDEO_SAVE_DIR and the recording
	 * subfolder under Android/data/<packageName> as the fallback.
	 */
	public synchronized String getRecordVideoSaveDir(Context context) {
		String path = null;
		AbstractStoragePolicy.SohuStorgeVolume sohuStorgeVolume = getSelectedSohuStorgeVolume(context);
		String rootPath = null;
		if (sohuStorgeVolume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> list = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			sohuStorgeVolume = getPrimarySohuStorgeVolume(list);
		}
		if (sohuStorgeVolume == null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				rootPath = Environment.getExternalStorageDirectory().getPath();
			}
		} else {
			rootPath = sohuStorgeVolume.getmPath();
		}
		File dirFile = null;
		if (!StringUtils.isEmpty(rootPath)) {
			if (rootPath.endsWith(File.separator)) {
				dirFile = new File(rootPath + RECORD_VIDEO_SAVE_DIR);
			} else {
				dirFile = new File(rootPath + "/" + RECORD_VIDEO_SAVE_DIR);
			}

			if (!dirFile.exists()) {
				boolean isCreate = dirFile.mkdirs();
				LogUtils.d("STORAGE","getSnapshotSaveDir is not exist and create file : "+ dirFile.getAbsolutePath());
				LogUtils.d("STORAGE", "getWebViewCacheDir dirFile is not exist and create ret : " + isCreate);
			} else {
				LogUtils.d("STORAGE", "getSnapshotSaveDir dirFile is exist file : "+ dirFile.getAbsolutePath());
			}

			if (!dirFile.exists()) {
				if (rootPath.endsWith(File.separator)) {
					dirFile = new File(rootPath + "Android/data/"
							+ packageName + "/小明录像/");
				} else {
					dirFile = new File(rootPath + "/Android/data/"
							+ packageName + "/小明录像/");
				}

				if (!dirFile.exists()) {
					boolean isCreate = dirFile.mkdirs();
					LogUtils.d("STORAGE", "getSnapshotSaveDir is not exist and create file : " + dirFile.getAbsolutePath());
					LogUtils.d("STORAGE", "getSnapshotSaveDir is not exist and create ret : " + isCreate);
				}else{
					LogUtils.d("STORAGE", "getSnapshotSaveDir is exist file : " + dirFile.getAbsolutePath());
				}
			}

			path = dirFile.getPath();
		}
		return path;
	}

	/**
	 * Registers on the application context held by the weak reference. If that has been cleared,
	 * it only logs and returns, and no storage broadcasts are received.
	 */
	public void registerSDcardReceiver() {
		if (sdCardReceiver == null) {
			LogUtils.d(TAG, getClass().getSimpleName()
					+ " registerSDcardReceiver faile " + " sdCardReceiver == null");
			return;
		}
		if (contextSoftReference == null || contextSoftReference.get() == null) {
			LogUtils.d(TAG, getClass().getSimpleName()
					+ " registerSDcardReceiver faile " + " context  == null");
			return;
		}
		Context context = contextSoftReference.get();

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Media broadcasts carry a file: URI as their data. A filter with actions but no data
		// scheme does not match intents that carry data, so without this line the receiver would
		// never fire.
		iFilter.addDataScheme("file");
		try {
			// Registration exceptions are logged, not rethrown, so callers cannot tell from the
			// return whether it worked.
			context.registerReceiver(sdCardReceiver, iFilter);
			LogUtils.d(TAG, "registerSDcardReceiver success ");
		} catch (Exception e) {
			LogUtils.e(TAG, "registerSDcardReceiver error!", e);
		}
	}

	/**
	 * Must use the same context and receiver instance as registration. Unregistering a receiver
	 * that was never registered throws IllegalArgumentException on Android; it is caught and
	 * logged here.
	 */
	public void unRegisterSDcardReceiver() {
		if (sdCardReceiver == null) {
			LogUtils.d(TAG, "unRegisterSDcardReceiver faile " + " sdCardReceiver == null");
			return;
		}

		if (contextSoftReference == null || contextSoftReference.get() == null) {
			LogUtils.d(TAG, "unRegisterSDcardReceiver faile " + " context  == null");
			return;
		}
		Context context = contextSoftReference.get();
		try {
			context.unregisterReceiver(sdCardReceiver);
			LogUtils.d(TAG, "unRegisterSDcardReceiver success ");
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			LogUtils.d(TAG, "unRegisterSDcardReceiver faile "
					+ " exception : " + e.getMessage());
		}

	}

	/**
	 * Always the voice folder under Android/data/<packageName>. There is no SAVE_PATH attempt and
	 * no write test, and the path is returned even if mkdirs fails.
	 */
	public String getVoiceBindPath(Context context) {
		String path = null;
		AbstractStoragePolicy.SohuStorgeVolume volume = getSelectedSohuStorgeVolume(context);
		String volumePath = null;
		if (volume == null) {
			List<AbstractStoragePolicy.SohuStorgeVolume> volumeList = getAcceptableMountedSohuStorageVolumeList(
					context, false);
			volume = getPrimarySohuStorgeVolume(volumeList);
		}
		if (volume == null) {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				volumePath = Environment.getExternalStorageDirectory()
						.getPath();
			}
		} else {
			volumePath = volume.getmPath();
		}
		if (!StringUtils.isEmpty(volumePath)) {
			File cacheFile = null;
			if (volumePath.endsWith(File.separator)) {
				cacheFile = new File(volumePath + "Android/data/"
						+ packageName + "/voice/");
			} else {
				cacheFile = new File(volumePath + "/Android/data/"
						+ packageName + "/voice/");
			}

			if (!cacheFile.exists()) {
				boolean isCreate = cacheFile.mkdirs();
				LogUtils.d("STORAGE", "2tempVoice is not exist and create file : " + cacheFile.getAbsolutePath());
				LogUtils.d("STORAGE", "2tempVoice is not exist and create ret : " + isCreate);
			}else{
				LogUtils.d("STORAGE", "2tempVoice is exist file : " + cacheFile.getAbsolutePath());
			}
			path = cacheFile.getPath();
		}
		return path;
	}

	/**
	 * Process-wide holder for the policy, so a new manager would share the policy already built.
	 * The factory's own lazy instance uses double-checked locking on a volatile field.
	 */
	private static class SohuStoragePolicyFactory {

		private static volatile SohuStoragePolicyFactory instanceFactory = null;
		private AbstractStoragePolicy storagePolicy;

		public static SohuStoragePolicyFactory getInstance() {
			if (instanceFactory == null) {
				synchronized (SohuStoragePolicyFactory.class) {
					if (instanceFactory == null) {
						instanceFactory = new SohuStoragePolicyFactory();
					}
				}
			}
			return instanceFactory;
		}

		/**
		 * Caches the first non-null policy. A null context yields null, nothing is stored, and a
		 * later call can still build one.
		 */
		public AbstractStoragePolicy getStoragePolicy(Context context) {
			if (storagePolicy == null) {
				synchronized (this) {
					if (storagePolicy == null) {
						storagePolicy = createStoragePolicy(context);
					}
				}
			}
			return storagePolicy;
		}

		/**
		 * Chooses by API level: below 12 it uses LowSdkStoragePolicy, from 12 up
		 * MiddleSdkStroagePolicy. The second condition is always true once the first has failed,
		 * so for any non-null context one of the two is built.
		 */
		private AbstractStoragePolicy createStoragePolicy(Context context) {
			AbstractStoragePolicy storagePolicy = null;
			if (context == null) {
				return storagePolicy;
			}
			/**
			 * SDK < 12的版本使用LowSdkStoragePolicy
			 */
			if (Build.VERSION.SDK_INT < 12) {

				storagePolicy = new LowSdkStoragePolicy(context);
			} else if (Build.VERSION.SDK_INT >= 12) {

				storagePolicy = new MiddleSdkStroagePolicy(context);
			}

			return storagePolicy;
		}

	}

	/**
	 * Static nested class so that it holds no reference to a manager; it looks the singleton up
	 * again on each broadcast.
	 */
	private static class SohuStorageReceiver extends BroadcastReceiver {
		private static final String TAG = "SohuStorageReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtils.d(TAG, "sdCardReceiver action = " + action);
			// The same five actions as the registered filter; any other action is only logged.
			if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
					|| Intent.ACTION_MEDIA_EJECT.equals(action)
					|| Intent.ACTION_MEDIA_REMOVED.equals(action)
					|| Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
					|| Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
				// The application context matches the one the singleton keeps. If the singleton
				// does not exist yet, getInstance creates it here.
				Context appContext = context.getApplicationContext();
				SohuStorageManager smgr = SohuStorageManager
						.getInstance(appContext);
				// Uses the filtered list, which differs from the unfiltered lists the path getters
				// use. The list may be null when no policy could be built, and observers receive
				// it unchanged.
				List<AbstractStoragePolicy.SohuStorgeVolume> list = smgr
						.getAcceptableMountedSohuStorageVolumeList(appContext,
								true);

				smgr.notifyAllObservers(list);
			}
		}

	}
}
