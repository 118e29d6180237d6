/*
 * Runs a two-step Xiaomi OAuth login for an Activity and reports the outcome to an
 * OnSnsLoginListener. getAccessToken starts the authorization flow and passes its future to
 * waitAndShowFutureResult. That helper's AsyncTask blocks on the result off the main thread. When
 * the token, MAC key and MAC algorithm are all non-blank, it calls fetchUserInfo, which reuses the
 * same helper with a String future from the profile API. responseUserInfo then parses that JSON
 * and reports success or failure. The token, expiry and profile fields are shared state filled
 * across both steps, and destroy cancels the latest task and clears them.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.AsyncTask;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.xiaomi.account.openauth.AuthorizeActivity;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米开放平台SSO接入
 */
public class XiaomiSsoClient {

    // 小米开放平台appId，需替换为实际值
    private final static Long appId = 0L;
    // 回调url，用来接收小米开放平台授权信息
    private final static String redirectUri = "http://account.video.example/user/bind/xiaomi.do";
    // 用来描述登陆后请求哪些权限
    private int[] scopes = {1, 3};

    /**
     * Token and expiry are filled in by the token step's onPostExecute, and the profile fields by
     * responseUserInfo; all of them feed the final success check.
     */
    private String userId;
    private String accessToken;
    private long expiresIn;
    private String miliaoNick;
    private String miliaoIcon;

    private Activity mActivity;
    private OnSnsLoginListener mListener;
    /**
     * True only from fetchUserInfo until the next onPostExecute, which lets onPreExecute tell the
     * profile request apart from the token request.
     */
    private boolean isUserInfoFetching;

    /**
     * Holds only the most recently started task, so starting the profile request replaces the
     * reference to the token task.
     */
    private AsyncTask waitResultTask;

    /**
     * A null activity is rejected here because mActivity is later passed to callOpenApi for the
     * profile request.
     */
    public XiaomiSsoClient(Activity activity) {
        mActivity = activity;
        if (mActivity == null) {
            throw new NullPointerException("activity is null!!!");
        }
    }

    public void setLoginListener(final OnSnsLoginListener listener) {
        mListener = listener;
    }

    /**
     * The authorization flow runs against the activity passed here, while mActivity is used only
     * for the later profile call.
     */
    public void getAccessToken(Activity activity) {
        final XiaomiOAuthFuture<XiaomiOAuthResults> future =
                new XiaomiOAuthorize().setAppId(appId).
                        setRedirectUrl(redirectUri).
                        setScope(scopes).
                        setCustomizedAuthorizeActivityClass(AuthorizeActivity.class).
                        startGetAccessToken(activity);
        waitAndShowFutureResult(future);
    }

    private void fetchUserInfo(final String accessToken, final String macKey, final String macAlgorithm) {
        isUserInfoFetching = true;
        final XiaomiOAuthFuture<String> future =
                new XiaomiOAuthorize().callOpenApi(mActivity, appId, "/user/profile", accessToken, macKey, macAlgorithm);
        waitAndShowFutureResult(future);
    }

    /**
     * V is XiaomiOAuthResults for the token step and String for the profile step, and
     * onPostExecute dispatches on the runtime type of the result.
     */
    private <V> void waitAndShowFutureResult(final XiaomiOAuthFuture<V> future) {

        waitResultTask = new AsyncTask<Void, Void, V>() {

            // These are written in doInBackground and read in onPostExecute, which AsyncTask
            // always runs afterwards on the main thread.
            Exception e;
            String error;

            @Override
            protected void onPreExecute() {
                if (mListener != null && isUserInfoFetching) {
                    mListener.onFetchingUsernick();
                }
            }

            @Override
            protected V doInBackground(Void... params) {
                V result = null;
                try {
                    // getResult blocks until the authorization or API call completes, which is why
                    // it runs on the background thread.
                    result = future.getResult();
                } catch (IOException e) {
                    this.e = e;
                    error = "小米授权失败";
                } catch (OperationCanceledException e) {
                    this.e = e;
                    error = "小米授权取消";
                } catch (XMAuthericationException e) {
                    this.e = e;
                    error = "小米授权失败";
                }
                return result;
            }

            @Override
            protected void onPostExecute(V result) {
                // The flag is reset before the dispatch below, so a fetchUserInfo call from this
                // method can set it again for the next task.
                isUserInfoFetching = false;
                if (result != null) {
                    if (result instanceof XiaomiOAuthResults) {
                        XiaomiOAuthResults res = (XiaomiOAuthResults) result;

                        //如果在请求过程有任何的error，都会记录在XiaomiOAuthResults中，可以调用hasError来判断当前请求是否出错
                        if (res.hasError()) {
                            String err = res.getErrorMessage();
                            responseAuthFailed(err);
                        } else {
                            // A blank or non-numeric value leaves expiresIn unchanged, while
                            // "3600" becomes 3600; responseUserInfo later needs a value above
                            // zero.
                            if (StringUtils.isNotBlank(res.getExpiresIn())) {
                                try {
                                    expiresIn = Long.valueOf(res.getExpiresIn());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            accessToken = res.getAccessToken();
                            String macKey = res.getMacKey();
                            String macAlgorithm = res.getMacAlgorithm();
                            // If any of the three is blank, nothing further happens and the
                            // listener receives no callback at all.
                            if (StringUtils.isNotBlank(accessToken) && StringUtils.isNotBlank(macKey) && StringUtils.isNotBlank(macAlgorithm)) {
                                fetchUserInfo(accessToken, res.getMacKey(), res.getMacAlgorithm());
                            }
                        }
                    } else if (result instanceof String) {
                        responseUserInfo((String) result);
                    }
                } else {
                    // A null result without a caught exception also produces no callback.
                    if (e != null) {
                        e.printStackTrace();
                        responseAuthFailed(error);
                    }
                }
            }
        }.execute();
    }

    /**
     * Nick and userId are cleared first so that values from an earlier login cannot pass the
     * success check below.
     */
    private void responseUserInfo(String result) {
        miliaoNick = null;
        userId = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // If either top-level key is missing, neither the success nor the failure callback is
            // made.
            if (jsonObject.has("result") && jsonObject.has("data")) {
                String res = jsonObject.getString("result");
                JSONObject data = jsonObject.getJSONObject("data");
                if (StringUtils.isNotBlank(res) && res.equals("ok") && data != null) {
                    if (data.has("miliaoNick") && data.has("userId") && data.has("miliaoIcon")) {
                        miliaoNick = data.getString("miliaoNick");
                        // userId is read as a number and turned into text, so 12345 becomes
                        // "12345"; a non-numeric value throws JSONException and is reported as
                        // failure.
                        userId = String.valueOf(data.getLong("userId"));
                        miliaoIcon = data.getString("miliaoIcon");
                    }
                }
                // Success needs a non-blank nick, userId and token and a positive expiresIn.
                // Otherwise the listener is notified of failure.
                if (!StringUtils.isNotBlank(miliaoNick) || !StringUtils.isNotBlank(userId) || !StringUtils.isNotBlank(accessToken)
                        || expiresIn <= 0) {
                    responseAuthFailed("小米授权失败");
                    return;
                }
                responseAuthSuccess(miliaoNick, userId, expiresIn, accessToken, miliaoIcon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseAuthFailed("小米授权失败");
        }
    }

    /**
     * cancel(true) may interrupt the blocking getResult, and a cancelled AsyncTask runs
     * onCancelled instead of onPostExecute, so no listener callback follows.
     */
    public void destroy() {
        if (waitResultTask != null) {
            waitResultTask.cancel(true);
            waitResultTask = null;
        }
        accessToken = null;
        expiresIn = 0;
        miliaoNick = null;
        userId = null;
    }

    /**
     * The listener is optional, and with none set a failure is not reported anywhere.
     */
    private void responseAuthFailed(String error) {
        if (mActivity == null) {
            error = "";
        }
        if (mListener != null) {
            mListener.onLoginFailed(error);
        }
    }

    /**
     * timeStampSeconds receives expiresIn as parsed from the token result, and the last listener
     * argument is always null here.
     */
    private void responseAuthSuccess(String miliaoNick, String userId, long timeStampSeconds, String accessToken, String miliaoIcon) {
        if (mListener != null) {
            mListener.onLoginSuccess(miliaoNick, userId, timeStampSeconds, accessToken, miliaoIcon, null);
        }
    }
}
