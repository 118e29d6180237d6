/*
 * Fetches login script text and cookie data and reads a value from the WebView cookie store.
 * getJsCode checks the network, then requests the script on the main thread. getHtml wraps a
 * script in a minimal page that passes it to eval. getCookieJv returns a cookie fragment for a
 * URL. sendGetCookieRequest asks for cookie data using the signed-in user's passport and token.
 * Request results reach callers only through IBaseListener, and each callback is skipped when the
 * listener is null.
 */
package com.sohu.sohuvideo.sdk.android.deviceinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ThreadUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.impl.DefaultResponseListener;
import com.sohu.sohuvideo.sdk.android.models.CookieData;
import com.sohu.sohuvideo.sdk.android.models.JsCodeData;
import com.sohu.sohuvideo.sdk.android.net.BaseAppRequestUtils;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultNoStatusParser;
import com.sohu.sohuvideo.sdk.android.user.IBaseListener;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import okhttp3.Request;

public class UserTools {

    public static final String TAG = "UserTools";

    private Handler mHandler;

    /**
     * Private, so getInstance is the only way in; the holder class creates the single instance
     * when it is first loaded.
     */
    private UserTools() {
        mHandler = new Handler (Looper.getMainLooper ());
    }

    static class UserToolsHolder {
        private static UserTools instance = new UserTools();
    }

    public static UserTools getInstance() {
        return UserToolsHolder.instance;
    }

    /**
     * 获取jsCode
     *
     * @param context
     * @param listener
     */
    public synchronized void getJsCode(final Context context, final IBaseListener listener) {
        // When offline, the call fails at once with code -1 and an empty message, and nothing is
        // queued.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onFailure(-1, "");
            }
            return;
        }
        // The synchronized lock covers only the network check and the scheduling; a posted request
        // runs after the lock is released.
        runOnUiThread(new Runnable() {
            public void run() {
                sendGetJsCodeRequest(context, listener);
            }
        });

    }

    /**
     * Success needs a parsed body with status 200 and non-empty data; otherwise the listener gets
     * the HTTP session code, or -1 when there is no session.
     */
    private void sendGetJsCodeRequest (final Context context, final IBaseListener listener) {
        Request request = BaseAppRequestUtils.getLoginJS(context);
        OkhttpManager requestManager = new OkhttpManager();
        DefaultResultNoStatusParser parser = new DefaultResultNoStatusParser(JsCodeData.class);
        requestManager.enqueue(request, new DefaultResponseListener() {
            @Override
            public void onSuccess(Object data, OkHttpSession httpSession) {
                LogUtils.d(TAG, "");
                JsCodeData jsCodeData = (JsCodeData) data;
                if (jsCodeData == null
                        || jsCodeData.getStatus() != 200
                        || !StringUtils.isNotEmpty(jsCodeData.getData())) {
                    if (listener != null) {
                        listener.onFailure(
                                httpSession == null ? -1 : httpSession.getCode(),
                                "获取jsCode : data is null！");
                    }
                    return;
                }
                if (listener != null) {
                    // The status passed here is always 200, because any other status was turned
                    // into a failure above.
                    listener.onSuccess(jsCodeData.getStatus(), jsCodeData.getData());
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession httpSession) {
                LogUtils.d(TAG, "");
                if (listener != null) {
                    listener.onFailure(
                            httpSession == null ? -1 : httpSession.getCode(),
                            "");
                }
            }
        }, parser);
    }

    /**
     * 获取html
     *
     * @return
     */
    public String getHtml(String jsCode) {
        // jsCode is inserted unchanged between eval( and ), so the page runs it when loaded; the
        // whole page is also logged.
        StringBuilder builder = new StringBuilder();
        builder.append("<!DOCTYPE html>");
        builder.append("<html lang=\"en\">");
        builder.append("<head><meta charset=\"UTF-8\"></head>");
        builder.append("<body>");
        builder.append("<script>").append("eval(").append(jsCode).append(")</script>");
        builder.append("</body>");
        builder.append("</html>");
        LogUtils.d(TAG, "getHtml() = " + builder.toString());
        return builder.toString();
    }

    /**
     * 获取jv
     *
     * @param url
     * @return
     */
    public String getCookieJv (String url) {
        // A null or empty cookie string returns "". With several cookies separated by ';', each
        // part that passes the check overwrites jv, so the last such part wins; without ';', the
        // whole string is handled as one part.
        CookieManager cookieManager = CookieManager.getInstance ();
        String cookieString = cookieManager.getCookie (url);
        String jv = "";
        if (StringUtils.isNotEmpty(cookieString) && cookieString.indexOf("") >= 0) {
            if (cookieString.indexOf(";") >= 0) {
                String arr[] = cookieString.split(";");
                for (int i = 0; i < arr.length; i++) {
                    if (StringUtils.isNotEmpty(arr[i]) && arr[i].indexOf("") >= 0) {
                        jv = arr[i].replace ("", "");
                    }
                }

            } else {
                jv = cookieString.replace ("", "");
            }
        }

        return jv;
    }

    /**
     * Unlike getJsCode, it skips the network check and the main-thread hop, so it enqueues on the
     * caller's thread; the passport and token are read at call time.
     */
    public void sendGetCookieRequest (final Context context, final IBaseListener listener) {
        Request request = BaseAppRequestUtils.getUserH5Cookie(context, SohuUserManager.getInstance ().getPassport (),
                SohuUserManager.getInstance ().getAuthToken ());
        OkhttpManager requestManager = new OkhttpManager();
        DefaultResultNoStatusParser parser = new DefaultResultNoStatusParser(CookieData.class);
        requestManager.enqueue(request, new DefaultDataResponse() {
            @Override
            public void onSuccess(Object data, OkHttpSession httpSession) {
                LogUtils.d(TAG, "");
                CookieData cookieData = (CookieData) data;
                // Success needs status 200 and non-null data; every failure reports -1, even when
                // an HTTP session exists.
                if (cookieData == null
                        || cookieData.getStatus() != 200
                        || cookieData.getData() == null) {
                    if (listener != null) {
                        listener.onFailure(
                                -1,
                                "获取Cookie : data is null！");
                    }
                } else if (listener != null) {
                    listener.onSuccess(
                            200,
                            cookieData.getData());
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession httpSession) {
                LogUtils.d(TAG, "");
                if (listener != null) {
                    listener.onFailure(
                            -1,
                            "");
                }
            }
        }, parser);
    }

    private void runOnUiThread (Runnable runnable) {
        // Runs inline on the main thread; otherwise it posts to the main looper, so the work runs
        // after the caller returns.
        if (ThreadUtils.isMainThread ()) {
            runnable.run ();
        } else {
            mHandler.post (runnable);
        }
    }
}
