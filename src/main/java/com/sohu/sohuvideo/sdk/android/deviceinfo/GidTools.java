/*
 * Keeps a device GID for network requests: it is held in memory, backed by shared preferences, and
 * fetched from a server when neither has one. One lazily created instance shares mGID, the
 * fetch-in-progress flag and the last-attempt time among all callers. getGid(Context) answers at
 * once and may start a background fetch limited to one attempt per five minutes. getGid(Context,
 * IGidListener) fetches whenever nothing is stored and reports through the listener.
 * startGidDataRequestAsync adds the GID to a caller's request as the PP-GID header, fetching one
 * first if needed.
 */
package com.sohu.sohuvideo.sdk.android.deviceinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ThreadUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.http.util.SohuRequestBuilder;
import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.common.sdk.net.connect.interfaces.IResultParser;
import com.common.sdk.net.connect.interfaces.impl.DefaultResponseListener;
import com.sohu.sohuvideo.sdk.android.models.GidData;
import com.sohu.sohuvideo.sdk.android.net.BaseAppRequestUtils;
import com.sohu.sohuvideo.sdk.android.tools.BasePreferenceTools;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultNoStatusParser;
import com.sohu.sohuvideo.sdk.android.user.IGidListener;

import okhttp3.CacheControl;
import okhttp3.Request;

/**
 * 功能说明：gid辅助工程类
 */
public class GidTools {
    public static final String TAG = "GidTools";
    public static final String APPID = "YOUR_APP_ID";
    public static final String PASSPORT_KEY_FORMAL = "YOUR_PASSPORT_KEY_FORMAL"; //生产环境的passport key
    public static final String PASSPORT_KEY_TEST = "YOUR_PASSPORT_KEY_TEST";

    /**
     * Public and static, so setAPPKEY changes it for every caller; nothing in this class reads it.
     */
    public static String APPKEY = "YOUR_PASSPORT_KEY_FORMAL";

    /**
     * 设置APPKEY
     */
    public static void setAPPKEY(String appkey) {
        APPKEY = appkey;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and only once under JVM class-initialisation rules.
     */
    static class GidToolsHolder {
        private static GidTools instance = new GidTools();
    }

    public static GidTools getInstance() {
        return GidToolsHolder.instance;
    }

    private GidTools() {
    }

    private String mGID;   //gid
    /**
     * Set once a nonblank GID has been found in preferences, after which an empty memory copy no
     * longer triggers a preference read; clearGid resets it.
     */
    private boolean mReadGidFromSP = false;    //是否从SP中读取gid
    /**
     * volatile because request callbacks and getGidFromServer write it without holding the
     * instance lock.
     */
    private volatile boolean mIsFetchProcessing = false;//是否正在发送获取Gid的请求
    /**
     * Time in milliseconds of the last fetch attempt or result; getGidFromServer waits 300000 ms
     * from it before trying again.
     */
    private long mLastUpdateTime = 0;   //上次更新的时间
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取GID, 本地没有时返回空串并在后台联网获取
     */
    public synchronized String getGid(Context context) {
        // synchronized so concurrent callers do not both read preferences and start two fetches; a
        // caller given an empty string must ask again later, because the fetch does not notify it.
        if (isLocalGidNotBlank(context)) {
            return mGID;
        } else {
            if (!mIsFetchProcessing) {
                getGidFromServer(context);
            }
            LogUtils.d(TAG, "getGid() : LocalGid is Blank!");
            return "";
        }
    }

    /**
     * 判断本地存储的Gid是否为空
     *
     * @return true : 内存中或者SharedPreference中的Gid不为空 false : 内存中和SharedPreference中的Gid都为空
     */
    private boolean isLocalGidNotBlank(Context context) {
        if (StringUtils.isNotBlank(mGID)) { // 优先使用内存中的Gid
            return true;
        } else if (!mReadGidFromSP) {
            // Example: with memory blank and the flag false, preferences are read; if they are
            // blank too, the method returns false and the flag stays false, so the next call reads
            // preferences again.
            mGID = BasePreferenceTools.getNewGid(context); // 内存为空，去SharedPreference中获取Gid
            if (StringUtils.isNotBlank(mGID)) { // Gid不为空，返回true
                mReadGidFromSP = true;
                return true;
            }
        }
        return false;
    }

    /**
     * 本地没有gid时先联网获取gid，拿到gid后再发送请求
     */
    public void startGidDataRequestAsync(Context context, Request request,
                                         IResponseListener responseListener,
                                         IResultParser resultParser, CacheControl callback) {

        final Context finalContext = context;
        final Request finalRequest = request;
        final IResponseListener finalResponseListener = responseListener;
        final IResultParser finalResultParser = resultParser;
        final CacheControl finalCallback = callback;
        if (isLocalGidNotBlank(context)) {
            // A GID is known here, so getGid returns it without starting a fetch, and the request
            // goes out at once with the header set.
            Request resultReq = SohuRequestBuilder.setHeaderParam(request,
                    "PP-GID", getInstance().getGid(context));
            OkhttpManager okhttpManager = new OkhttpManager();
            okhttpManager.enqueue(resultReq, responseListener, resultParser, callback);
        } else { // 先请求一次gid，然后再次请求数据
            // Otherwise a GID request runs first, and the caller's request is sent only from its
            // success callback, with the same listener, parser and cache control.
            Request gidRequest = BaseAppRequestUtils.getUploadGid(context);
            DefaultResultNoStatusParser gidParser =
                    new DefaultResultNoStatusParser(GidData.class);
            OkhttpManager okhttpManager = new OkhttpManager();
            okhttpManager.enqueue(gidRequest, new DefaultResponseListener() {
                @Override
                public void onSuccess(Object obj, OkHttpSession okHttpSession) {
                    LogUtils.d(TAG, "get gid from server success!");
                    GidData data = (GidData) obj;

                    // A response counts only with status 200, a data object and a nonblank gid;
                    // anything else reaches the caller as a parse error and the caller's request
                    // is never sent.
                    if (null != data && data.getStatus() == 200
                            && data.getData() != null && StringUtils.isNotBlank(data.getData().getGid())) {
                        LogUtils.d(TAG, "gid from server : " + data.getData().getGid());
                        // Stored in memory and preferences before the header is built, so the
                        // getGid call below returns it instead of starting another fetch.
                        mGID = data.getData().getGid();
                        BasePreferenceTools.updateNewGid(finalContext, data.getData().getGid());
                        LogUtils.d(TAG, "BasePreferenceTools.updateNewGid = " + mGID);
                        Request resultReq = SohuRequestBuilder
                                .setHeaderParam(finalRequest, "PP-GID",
                                        GidTools.getInstance().getGid(finalContext));
                        OkhttpManager okhttpManager1 = new OkhttpManager();
                        okhttpManager1.enqueue(resultReq, finalResponseListener, finalResultParser,
                                finalCallback);
                    } else {
                        LogUtils.d(TAG, "gid from server success, data error");
                        if (responseListener != null) {
                            HttpError error = new HttpError(ErrorType.ERROR_DATA_PARSE,
                                    "数据解析出错");
                            responseListener.onFailure(error, okHttpSession);
                        }
                    }
                    mLastUpdateTime = System.currentTimeMillis();
                    mIsFetchProcessing = false;
                }

                @Override
                public void onFailure(HttpError error,OkHttpSession okHttpSession) {
                    LogUtils.d(TAG, "get gid from server fail.");
                    // Network failure and cancellation are passed straight to the caller's
                    // listener, and the caller's request is not sent.
                    mLastUpdateTime = System.currentTimeMillis();
                    if (responseListener != null) {
                        responseListener.onFailure(error,okHttpSession);
                    }
                }

                @Override
                public void onCancelled(OkHttpSession okHttpSession) {
                    LogUtils.d(TAG, "get gid from server cancelled!");
                    mLastUpdateTime = System.currentTimeMillis();
                    if (responseListener != null) {
                        responseListener.onCancelled(okHttpSession);
                    }
                }
            }, gidParser, null);
        }
    }

    /**
     * 请求获取Gid
     */
    public void getGid(Context context, IGidListener listener) {
        if (isLocalGidNotBlank(context)) { // 当前存在Gid
            // The listener is called synchronously when a GID is already stored, and must be
            // non-null on both paths.
            listener.onSuccessGid();
        } else { // 当前Gid为空
            // Unlike getGidFromServer, this path ignores mLastUpdateTime and mIsFetchProcessing,
            // so every call with no stored GID sends a request.
            sendGetGidRequest(context, listener);
        }
    }

    /**
     * 从接口拿gid
     */
    private void getGidFromServer(Context context) {
        long nowTime = System.currentTimeMillis();
        // Example: an attempt at t=0 blocks new fetches until t=300000 ms, so a call at 120000 ms
        // returns without fetching.
        if (nowTime - mLastUpdateTime < 300000L) {// 如果距离上次获取Gid还没到间隔时间
            return;
        } else {
            // The time is recorded before the network check, so when no network is available the
            // next try still waits five minutes.
            mLastUpdateTime = System.currentTimeMillis();
            if (NetworkUtils.isNetworkAvailable(context)) {
                // Set before posting so getGid does not schedule a second fetch; the callbacks in
                // sendGetGidRequest clear it.
                mIsFetchProcessing = true;
                final Context fContext = context;
                // The request is started from the main thread: directly if already on it,
                // otherwise posted through mHandler.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendGetGidRequest(fContext, null);
                    }
                });
            }
        }
    }

    /**
     * 获取gid的网络请求
     */
    private void sendGetGidRequest(Context context, final IGidListener listener) {
        final Context finalContext = context;
        Request gidRequest = BaseAppRequestUtils.getUploadGid(finalContext);
        DefaultResultNoStatusParser gidParser = new DefaultResultNoStatusParser(
                GidData.class);
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.enqueue(gidRequest, new DefaultResponseListener() {
            @Override
            public void onSuccess(Object obj, OkHttpSession httpSession) {
                LogUtils.d(TAG, "get gid from server success!");
                GidData data = (GidData) obj;
                // Same validity rule as in startGidDataRequestAsync: status 200, a data object and
                // a nonblank gid.
                if (data != null && data.getStatus() == 200
                        && data.getData() != null && StringUtils.isNotBlank(data.getData().getGid())) {
                    LogUtils.d(TAG, "gid from server : Gid = " + data.getData().getGid());
                    mGID = data.getData().getGid();
                    BasePreferenceTools.updateNewGid(finalContext, data.getData().getGid());
                    LogUtils.d(TAG, "BasePreferenceTools.updateNewGid = " + mGID);
                    if (listener != null) {
                        listener.onSuccessGid();
                    }
                } else {
                    LogUtils.d(TAG, "gid from server success, data error");
                    if (listener != null) {
                        listener.onFailureGid("gid from server success, data error");
                    }
                }
                // Each outcome refreshes the timestamp and clears the in-progress flag, so the
                // next throttled fetch can start five minutes after the response.
                mLastUpdateTime = System.currentTimeMillis();
                mIsFetchProcessing = false;
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession httpSession) {
                LogUtils.d(TAG, "get gid from server fail.");
                mLastUpdateTime = System.currentTimeMillis();
                mIsFetchProcessing = false;
                if (listener != null) {
                    listener.onFailureGid("get gid from server fail.");
                }
            }

            @Override
            public void onCancelled(OkHttpSession httpSession) {
                LogUtils.d(TAG, "get gid from server cancelled!");
                // A cancelled request notifies no listener; it only resets the timing state.
                mLastUpdateTime = System.currentTimeMillis();
                mIsFetchProcessing = false;
            }
        }, gidParser, null);
    }

    private final void runOnUiThread(Runnable runnable) {
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * 清理GID、重置从SP中读取GID状态
     */
    public void clearGid(Context context) {
        // Memory and the stored preference are both set to an empty string, and the flag is reset,
        // so the next lookup reads preferences again before fetching.
        mGID = "";
        mReadGidFromSP = false;
        BasePreferenceTools.updateNewGid(context, "");
    }
}
