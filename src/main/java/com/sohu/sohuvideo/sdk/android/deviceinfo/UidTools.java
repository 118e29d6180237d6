/*
 * Keeps one device identifier for the app. getUid returns the copy held in memory if there is one,
 * then tries a copy from shared preferences, a file in the app data directory, or the value from
 * BasePreferenceTools.getNewUid. If none of these is usable, it starts a server request and
 * answers DEFAULT_UID until a usable value arrives. Stored copies go through two EncryptUtils
 * passes, and decodeUid reverses them. A ReentrantLock guards getUid and every request callback.
 * mLastUpdateTime, shared by the fetch and sync paths, keeps either path from sending more than
 * once per five minutes, and each request is enqueued from the main thread through runOnUiThread.
 */
package com.sohu.sohuvideo.sdk.android.deviceinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.encrypt.EncryptUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ThreadUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuvideo.sdk.android.BaseAppConstants;
import com.sohu.sohuvideo.sdk.android.jni.DCHelper;
import com.sohu.sohuvideo.sdk.android.models.UidData;
import com.sohu.sohuvideo.sdk.android.net.BaseAppRequestUtils;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.BasePreferenceTools;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultNoStatusParser;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Request;

/**
 * UID加密,存储等工具类 , 单例模式
 */
public class UidTools {

	public static final String TAG = "UID";

	/**
	 * Placeholder returned while no usable identifier is known; isUidAvailable rejects it and
	 * isDefaultUid treats it as having no identifier.
	 */
	public static final String DEFAULT_UID = "000000000000000";

	/**
	 * 5 * 60 * 1000 = 300000 ms, the minimum gap between two request attempts on either path.
	 */
	public static final long TIME_INTERVAL_5M = 5 * 60 * 1000; // 五分钟

    /**
     * Only one listener is kept; setOnUidGetSuccessListener replaces it and null turns
     * notifications off.
     */
    private OnUidGetSuccessListener mListener;

    public interface OnUidGetSuccessListener {
        void onUidGetSuccess ();
    }

	private static final String UID_SDCARD_FILENAME = "";

	public static final String IPC_SUFFIX = "";

	private static final String ENCODE_KEY = "";

	/**
	 * Private, so getInstance is the only way in; the holder class below creates the single
	 * instance when getInstance first loads it.
	 */
	private UidTools() {
		mIsFetchProcessing = false;
        mLastUpdateTime = 0;
		mIsSyncDone = false;
        mLock = new ReentrantLock();
        // Bound to the main looper so runOnUiThread can post request work there from any thread.
        mHandler = new Handler (Looper.getMainLooper ());
	}

	static class UidToolsHolder {
		private static UidTools instance = new UidTools();
	}

	public static UidTools getInstance() {
		return UidToolsHolder.instance;
	}

	private String mMainUserId;

	private String mOldUserId;

	/**
	 * Set when a server fetch is started and cleared in each of its three callbacks; while true
	 * getUid answers DEFAULT_UID without reading any store.
	 */
	private volatile boolean mIsFetchProcessing = false;

	/**
	 * Time in ms of the last attempt or answer; stamped before the network check, so an offline
	 * attempt still waits the full five minutes.
	 */
	private long mLastUpdateTime = 0;

	/**
	 * True once the server confirmed the identifier or the preference flag says so; after that
	 * syncAvailableUidToServer sends nothing in this process.
	 */
	private boolean mIsSyncDone = false;

	// 内存中的uid
	private String mSavedSharedPreferenceUid;

	/**
	 * Decoded copy of the file-stored identifier; when it and mSavedSharedPreferenceUid are both
	 * usable and equal, getUidFromSavedFile skips reading storage.
	 */
	private String mSavedSDCardUid;

    /**
     * Reentrant, so getUid can hold it while its helpers run; the request callbacks take it before
     * changing shared fields.
     */
    private ReentrantLock mLock;

    private Handler mHandler;
	
	/**
	 * 获得uid，如果本地没有读取到可用的uid，则联网获取，仍没有可用的uid，则返回默认值
	 * 
	 * @param context
	 * @return
	 */
	public String getUid(Context context) {
		// Checks and request scheduling happen under the lock, so two callers cannot both find no
		// identifier and both start a fetch.
		mLock.lock ();
		try {
			// 正在获取UID
			if (mIsFetchProcessing) {
				// A fetch is in flight; the caller gets the placeholder rather than a second
				// request, and a later call sees the stored result.
				return DEFAULT_UID;
			}

			if (isUidAvailable(mMainUserId)) {
				// The sync is tried even when the identifier is already in hand; its own
				// five-minute and done checks make repeat calls return quickly.
				syncAvailableUidToServer(context, mMainUserId);
				return mMainUserId;
			}

			// Reached on first use or after memory was cleared; a usable result is cached in
			// mMainUserId.
			String uid = getUidFromSavedFile(context);
			if (isUidAvailable(uid)) {
				mMainUserId = uid;
				syncAvailableUidToServer(context, mMainUserId);
				return uid;
			}

			// Returns at once; the success callback stores a fetched identifier later, so this
			// call still answers DEFAULT_UID.
			getUidFromServer(context); // 内存|文件都没有找到uid，则从服务器获取uid 
			return DEFAULT_UID;
		} finally {
			mLock.unlock ();
		}
	}
	
	/**
	 * 本地读取旧版本产生的uid
	 * 
	 * @param context
	 * @return
	 */
	public String getOldUid(Context context) {
		// Caches the first non-empty result; an empty stored value is kept as "" and read again on
		// the next call because the empty check fails.
		if (StringUtils.isNotEmpty(mOldUserId)) {
			return mOldUserId;
		}
		mOldUserId = BasePreferenceTools.getOldUid(context);
		if(StringUtils.isEmpty(mOldUserId)){
			mOldUserId = "";
		}
		return mOldUserId;
	}

    /**
     * 本地uid是否是默认Uid
     *
     * @param context
     * @return
     */
    public boolean isDefaultUid(Context context) {
        // Goes through getUid, so it may start a fetch or sync, and it reports true while a fetch
        // is in flight.
        String uid = getUid(context);
        if (StringUtils.isEmpty(uid) || DEFAULT_UID.equals(uid)) {
            return true;
        }
        return false;
    }

	/**
	 * 将可用的uid同步到服务器，与服务器上的保持一致
	 * 
	 * @param uidLocal
	 */
	private void syncAvailableUidToServer(final Context context, final String uidLocal) {
		// Example: if the last attempt was 200000 ms ago, the gap is under 300000, so nothing is
		// sent and the timestamp is not refreshed.
		if ((System.currentTimeMillis() - mLastUpdateTime) < TIME_INTERVAL_5M) {
			return;
		}

        // Stamped before the network and done checks, so even a call that sends nothing holds off
        // the next attempt for five minutes.
        mLastUpdateTime = System.currentTimeMillis();

		// 网络状况不好，不做同步
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}

		// The preference flag survives restarts; copying it into mIsSyncDone lets later calls stop
		// without reading preferences.
		if (mIsSyncDone || BasePreferenceTools.isUploadV470UidSuccess(context)) {
			mIsSyncDone = true;
			// 不需要同步
			return;
		}

		// From a background caller this is posted, so the request runs after getUid has returned
		// and released the lock.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sendSyncRequest(context, uidLocal);
			}
		});
	}

	/**
	 * Uploads device identifiers with the known identifier and a check code from DCHelper;
	 * sendGetUidRequest uses the same builder but sends DEFAULT_UID.
	 */
	private void sendSyncRequest(final Context context, String uidLocal) {
		String adroidId = DeviceConstants.getAndroidId(context);
		String imei = DeviceConstants.getIMEI(context);
		String imsi = DeviceConstants.getImsi(context);
		String cpuId = DeviceConstants.getCPUSerialNumber();
		String hardwareId = DeviceConstants.getHWSerialNumber();
		String mac = DeviceConstants.getMac(context);
		// A null or empty identifier is sent as an empty string.
		String uid = StringUtils.isNotEmpty(uidLocal) ? uidLocal : "";

		String secureCode = DCHelper.getUidMD5String(context, adroidId, imei, imsi, cpuId, hardwareId, mac,
				uid);
		Request request = BaseAppRequestUtils.getIPCUploadUid(adroidId, imei, imsi, cpuId, hardwareId,
				mac, uid, secureCode, context);
		OkhttpManager requestManager = new OkhttpManager();
		DefaultResultNoStatusParser parser = new DefaultResultNoStatusParser (UidData.class);
		requestManager.enqueue(request, new DefaultDataResponse() {
			@Override
			public void onSuccess(Object data, OkHttpSession httpSession) {
                mLock.lock ();
                try {
                    LogUtils.d(TAG, "sync uid from server success");
                    UidData uidData = (UidData) data;
                    String tempUid = null;
                    if (uidData != null && uidData.getData() != null) {
                        tempUid = uidData.getData().getUid();
						LogUtils.d(TAG, "uid from server : " + tempUid);
                    }

                    // Any answer, even one without an identifier, restarts the five-minute wait.
                    mLastUpdateTime = System.currentTimeMillis();

                    // Only an answer with a non-empty identifier marks the sync done, in memory
                    // and in preferences; the returned value is not stored.
                    if (StringUtils.isNotEmpty(tempUid)) {
                        mIsSyncDone = true;
                        BasePreferenceTools.updateUploadV470UidState(context, true);
                    }
                } finally {
                    mLock.unlock ();
                }
			}

			@Override
			public void onFailure(HttpError error, OkHttpSession httpSession) {
				LogUtils.d(TAG, "sync uid from server fail");

                mLock.lock ();
                try {
                    // A failed sync also waits five minutes before it is retried.
                    mLastUpdateTime = System.currentTimeMillis();
                } finally {
                    mLock.unlock ();
                }
			}

			@Override
			public void onCancelled(OkHttpSession httpSession) {
				LogUtils.d(TAG, "sync uid from server fail");

                mLock.lock ();
                try {
                    mLastUpdateTime = System.currentTimeMillis();
                } finally {
                    mLock.unlock ();
                }
			}
		}, parser, null);
	}

	/**
	 * 字母按7位、数字按3位循环移位替换
	 *
	 * @param source
	 * @return
	 */
	public String getReplaceString(String source) {
		// Letters shift by 7 and digits by 3 with wrap-around; other characters pass through
		// unchanged. Example: 'x' is 120, plus 7 gives 127, which is past 'z', so minus 26 gives
		// 101 'e'. 'S' becomes 'Z', and '8' gives 59, wrapping to 49 '1'.
		StringBuilder buf = new StringBuilder();
		int databasel = source.length();
		for (int i = 0; i < databasel; i++) {
			int tempbase = source.charAt(i);
			if (tempbase >= 'a' && tempbase <= 'z') {
				// 小写a~z后移7位,7为差值
				tempbase += 7;
				if (tempbase > 'z') {
					// 超出z的回绕到a开头
					tempbase -= 26;
				}
			} else if (tempbase >= 'A' && tempbase <= 'Z') {
				// 大写A~Z后移7位,7为差值
				tempbase += 7;
				if (tempbase > 'Z') {
					// 超出Z的回绕到A开头
					tempbase -= 26;
				}
			} else if (tempbase >= '0' && tempbase <= '9') {
				// 0~9替换,采用3为差值
				tempbase += 3;
				if (tempbase > '9') {
					// 大于值3的7~9采用0~2替代
					tempbase -= 10;
				}
			}
			buf.append((char) tempbase);
		}
		return buf.toString();
	}

	private void sendGetUidRequest(final Context context) {
		String adroidId = DeviceConstants.getAndroidId(context);
		String imei = DeviceConstants.getIMEI(context);
		String imsi = DeviceConstants.getImsi(context);
		String cpuId = DeviceConstants.getCPUSerialNumber();
		String hardwareId = DeviceConstants.getHWSerialNumber();
		String mac = DeviceConstants.getMac(context);
		// Sending the placeholder is what separates this fetch from sendSyncRequest.
		String uid = "" + DEFAULT_UID;

		String secureCode = DCHelper.getUidMD5String(context, adroidId, imei, imsi, cpuId, hardwareId, mac,
				uid);
		Request request = BaseAppRequestUtils.getIPCUploadUid(adroidId, imei, imsi, cpuId, hardwareId,
				mac, uid, secureCode, context);
		OkhttpManager requestManager = new OkhttpManager();
		final DefaultResultNoStatusParser parser = new DefaultResultNoStatusParser(UidData.class);
		requestManager.enqueue(request, new DefaultDataResponse() {
			@Override
			public void onSuccess(Object data, OkHttpSession httpSession) {
                mLock.lock ();
                try {
                    LogUtils.d(TAG, "get uid from server success");
                    UidData uidData = (UidData) data;
                    String tempUid = null;
                    if (uidData != null && uidData.getData() != null) {
                        tempUid = uidData.getData().getUid();
						LogUtils.d(TAG,"uid from server : " + tempUid);
                    }

                    // An empty value or the placeholder is ignored; only a usable identifier is
                    // stored everywhere and announced.
                    if (isUidAvailable(tempUid)) { // 可用
                        updateUidParams(context, tempUid);
                        // The listener runs inside the lock, before mIsFetchProcessing is cleared.
                        notifyUidGetSuccess ();
                    }

                    mLastUpdateTime = System.currentTimeMillis();
                    // Cleared in every callback; if it stayed set, getUid would keep answering
                    // DEFAULT_UID.
                    mIsFetchProcessing = false;
                } finally {
                    mLock.unlock ();
                }
			}

			@Override
			public void onFailure(HttpError error, OkHttpSession httpSession) {
				LogUtils.d(TAG, "get uid from server fail");

                mLock.lock ();
                try {
                    mLastUpdateTime = System.currentTimeMillis();
                    mIsFetchProcessing = false;
                } finally {
                    mLock.unlock ();
                }
			}

			@Override
			public void onCancelled(OkHttpSession httpSession) {
				LogUtils.d(TAG, "get uid from server canceled");

                mLock.lock ();
                try {
                    mLastUpdateTime = System.currentTimeMillis();
                    mIsFetchProcessing = false;
                } finally {
                    mLock.unlock ();
                }
			}
		}, parser, null);
	}

	/**
	 * 从服务器获取可用的uid
	 * 
	 * @param context
	 */
	private void getUidFromServer(final Context context) {
		// Uses the same five-minute gate and timestamp as the sync path, so a recent sync also
		// delays a fetch.
		if ((System.currentTimeMillis() - mLastUpdateTime) < TIME_INTERVAL_5M) {
			return;
		}

        mLastUpdateTime = System.currentTimeMillis();

		// 网络状况不好，不做同步
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}

        // Set before the request is queued so getUid answers at once until a callback clears it;
        // an offline call leaves it unset.
        mIsFetchProcessing = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sendGetUidRequest(context);
			}
		});
	}

	/**
	 * Writes the identifier to memory, preferences and the file together, so the next
	 * getUidFromSavedFile finds matching copies; it also marks the upload done because the server
	 * issued this value.
	 */
	private void updateUidParams(Context context, String uid) {
		mMainUserId = uid;
		mSavedSharedPreferenceUid = uid;
		mSavedSDCardUid = uid;
		BasePreferenceTools.updateUploadV470UidState(context, true);
		BasePreferenceTools.updateV470Uid(context, encodeUid(uid));
		FileUtils.writeFile(BaseAppConstants.APP_DATA_DIRECTORY, UID_SDCARD_FILENAME, encodeUid(uid));
	}

    public void setOnUidGetSuccessListener(OnUidGetSuccessListener l) {
        this.mListener = l;
    }

    private void notifyUidGetSuccess () {
        if (mListener != null) {
            mListener.onUidGetSuccess();
        }
    }

	/*-****************************//** Begin 先本地获取UID |  **************************-*//*-****************************//**************************-*/

	/**
	 * 获取本地保存的uid，选用无误的获取方式获得uid
	 * 
	 * @param context
	 * @return
	 */
	private String getUidFromSavedFile(Context context) {
		String uid = null;
		// Fast path: both cached copies are usable and equal, so the stores are taken to agree and
		// nothing is read.
		if (isUidAvailable(mSavedSharedPreferenceUid) && isUidAvailable(mSavedSDCardUid)
				&& mSavedSharedPreferenceUid.equals(mSavedSDCardUid)) {
			uid = mSavedSharedPreferenceUid;
		} else {
			String sharedPreferenceUid = getUidFromSharedPreference(context);
			String sdCardUid = getUidFromSDCard();

			// The preference copy wins over the file copy when both are usable but differ; the
			// file is then rewritten to match.
			if (isUidAvailable(sharedPreferenceUid)) {
				uid = sharedPreferenceUid;
			} else if (isUidAvailable(sdCardUid)) {
				uid = sdCardUid;
			} else {
                uid = null;
			}

			if (!isUidAvailable(uid)) {
				// Last resort, read without decodeUid; if it is usable, it is then written in
				// encoded form to both stores.
				String shadow = BasePreferenceTools.getNewUid(context);
				uid = !isUidAvailable(shadow) ? null : shadow;
			}

			if (isUidAvailable(uid)) {
				// 保证三种存储方式中的uid同时可用
				syncSavedFile(context, uid, sharedPreferenceUid, sdCardUid);
				mSavedSharedPreferenceUid = uid;
				mSavedSDCardUid = uid;
				DeviceConstants.setGenType(2);
			} else {
				// Clearing both caches forces a full read on the next call.
				mSavedSharedPreferenceUid = null;
				mSavedSDCardUid = null;
			}
		}

		return uid;
	}

	/**
	 * 同步uid到三种文件中，uid为null时返回
	 * 
	 * @param context
	 * @param uid
	 * @param sharedPreferenceUid
	 * @param sdCardUid
	 */
	private void syncSavedFile(Context context, String uid, String sharedPreferenceUid, String sdCardUid) {
		// An empty identifier is logged and nothing is written. A null stored copy never equals
		// uid, so that store is rewritten.
		if (StringUtils.isEmpty(uid)) {
			LogUtils.d(TAG,"ERROR : unable to syncSavedFile with UID");
			return;
		}
		if (!uid.equals(sharedPreferenceUid)) {
			saveUidWithSharedPreference(context, uid);
		}

		if (!uid.equals(sdCardUid)) {
			saveUidWithSDCard(uid);
		}
	}

	/**
	 * 从SharePreference中获得uid，可能无值
	 * 
	 * @param context
	 * @return
	 */
	private String getUidFromSharedPreference(Context context) {
		String uid = BasePreferenceTools.getV470Uid(context);
		// decodeUid yields "" rather than null when nothing is stored or decoding fails.
		return decodeUid(uid);
	}

	public boolean saveUidWithSharedPreference(Context context, String uid) {
		// Empty input is refused with false; otherwise the result of the preference update is
		// returned.
		return StringUtils.isEmpty(uid) ? false : BasePreferenceTools.updateV470Uid(context, encodeUid(uid));
	}

	/**
	 * 从SDCard中获得uid，可能无值
	 * 
	 * @return
	 */
	private String getUidFromSDCard() {
		String uid = FileUtils.readFile(BaseAppConstants.APP_DATA_DIRECTORY, UID_SDCARD_FILENAME);
		return decodeUid(uid);
	}

	public boolean saveUidWithSDCard(String uid) {
		LogUtils.d(TAG,"UidTools saveUidWithSDCard uid : " + uid);
		// Empty input is refused with false; otherwise the file write result is returned.
		return StringUtils.isEmpty(uid) ? false : FileUtils.writeFile(BaseAppConstants.APP_DATA_DIRECTORY,
				UID_SDCARD_FILENAME, encodeUid(uid));
	}

	private String encodeUid(String uid) {
		// Encrypts the identifier bytes, turns the result into a string, then encrypts that
		// string's bytes again; decodeUid reverses both steps.
		return StringUtils.isEmpty(uid) ? "" : EncryptUtils.encrypt(((EncryptUtils.encrypt(uid.getBytes())) + "").getBytes());
	}

	private String decodeUid(String source) {
		String uid = "";
		if (StringUtils.isEmpty(source)) {
			return uid;
		}
		try {
			// 得到加密后再做一次解密.
			String temp = new String(EncryptUtils.decrypt(source));
			// Only an intermediate result ending with IPC_SUFFIX is decrypted again; anything else
			// yields "".
			if (StringUtils.isNotEmpty(temp) && temp.endsWith(IPC_SUFFIX)) {
				// Cuts at the first occurrence of IPC_SUFFIX, not the final one.
				String dest = temp.substring(0, temp.indexOf(IPC_SUFFIX));
				uid = new String(EncryptUtils.decrypt(dest));
			}
		} catch (Exception e) {
			LogUtils.e(e);
		} catch (Error e) {
			LogUtils.e(e);
		}
		return uid;
	}

	/**
	 * Usable means non-empty and not DEFAULT_UID; a value ending with IPC_SUFFIX is judged on all
	 * but its last three characters.
	 */
	private boolean isUidAvailable(String uid) {
		boolean isValid = true;

		if (StringUtils.isEmpty(uid)) {
			isValid = false;
		} else if (uid.endsWith(IPC_SUFFIX)) {
			String tempStr = uid.substring(0, (uid.length() - 3));
			if (!StringUtils.isNotEmpty(tempStr) || DEFAULT_UID.equals(tempStr)) {
				isValid = false;
			}
		} else {
			if (!StringUtils.isNotEmpty(uid) || DEFAULT_UID.equals(uid))
				isValid = false;
		}

		return isValid;
	}

	/*-****************************//** end 先本地获取UID |  **************************-*//*-****************************//**************************-*/

    private final void runOnUiThread (Runnable runnable) {
        // Runs inline on the main thread, so the caller still holds mLock while the request is
        // enqueued; otherwise it is posted to run later.
        if (ThreadUtils.isMainThread ()) {
            runnable.run ();
        } else {
            mHandler.post (runnable);
        }
    }

}
