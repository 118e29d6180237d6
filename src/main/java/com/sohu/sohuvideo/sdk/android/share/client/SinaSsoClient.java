/*
 * Runs Weibo single sign-on login and logout for an Activity and reports outcomes through
 * OnSnsLoginListener. startAuth gives an AuthListener to SsoHandler. The host Activity must
 * forward onActivityResult to authorizeCallBack for SSO to finish. On a valid token, the token is
 * saved, onFetchingUsernick is signalled, and fetchUserNick requests the user's name and avatar;
 * login succeeds only if both come back non-empty. logout revokes a still-valid saved token on the
 * server in the background and always clears the stored token.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.PackageUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaSsoClient {

    /* SINA */
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";
    public static final String SINA_APP_NAME = "com.sina.weibo";
    public static final String SINA_APP_NAME_G3 = "com.sina.weibog3";

    /** {@link Activity#onActivityResult} 请求结果 */
    public static final int SINA_REQUEST_CODE = 32973;

    public static final String TAG = SinaSsoClient.class.getSimpleName();


    /**
     * The nickname is taken from the auth bundle under this key when present, but parseUserInfo
     * later overwrites it from the user info response.
     */
    private static final String KEY_SINA_USER_NAME = "userName";
    /**
     * Set by parseUserInfo together with mNickname. Both must be non-empty for login to succeed.
     */
    private String mUserIconUrl;
    private String mNickname;

    private Activity mContext;
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;
    /**
     * Null after destroy, so logout and fetchUserNick then send nothing.
     */
    private OkhttpManager mRequestManagerEx;

    private OnSnsLoginListener mListener;

    /**
     * Constructor
     *
     * @param context activity上下文
     */
    public SinaSsoClient(Activity context) {
        mContext = context;
        mRequestManagerEx = new OkhttpManager();
        mAuthInfo = new AuthInfo(mContext, SINA_APP_KEY, REDIRECT_URL, SCOPE);
        if (mContext == null) {
            throw new NullPointerException("context is null!!!");
        }
        if (!(mContext instanceof Activity)) {
            throw new IllegalArgumentException("context must be instance of Activity!!!");
        }
        mSsoHandler = new SsoHandler(mContext, mAuthInfo);
    }

    public void setLoginListener(OnSnsLoginListener listener) {
        mListener = listener;
    }

    public void startAuth() {
        if (mSsoHandler != null) {
            mSsoHandler.authorize(new AuthListener());
        }
    }

    public void logout() {
        // Reads the token from storage, not from the field, so logout also works on a fresh
        // instance where no auth has run.
        mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
        if (null != mAccessToken && mAccessToken.isSessionValid()) {
            Request httpRequest = SinaRequestUtils.postLogout(mAccessToken.getToken());
            if (null != httpRequest && null != mRequestManagerEx) {
                // No listener is passed, so the revoke result is ignored and clearing the local
                // token does not wait for it.
                mRequestManagerEx.enqueue(httpRequest, null, null);
            }
        }
        // Runs whether or not a valid token existed or a revoke request was sent.
        AccessTokenKeeper.clear(mContext);
    }

    public void destroy() {
        if (mRequestManagerEx != null) {
            // After destroy, startAuth and authorizeCallBack do nothing because the handler is
            // null, and logout only clears the stored token.
            mRequestManagerEx.cancel();
            mRequestManagerEx = null;
        }

        if (mAuthInfo != null) {
            mAuthInfo = null;
        }

        if (mSsoHandler != null) {
            mSsoHandler = null;
        }
    }

    /**
     * 此方法,必须在相应的activity中的onActivityResult中调用,主要用作sso回调
     *
     * @param requestCode {@link Activity#onActivityResult(int, int, Intent)}中requestCode参数
     * @param resultCode  {@link Activity#onActivityResult(int, int, Intent)}中resultCode参数
     * @param data        {@link Activity#onActivityResult(int, int, Intent)}中data参数
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * True if either the standard or the G3 Weibo package is installed. The log line records
     * whether the SSO flow or the web flow applies.
     */
    public static boolean isLoginBySSO(Context context) {
        boolean normalVersion = PackageUtils.isAppInstalled(SINA_APP_NAME, context);
        boolean specialVersion = PackageUtils.isAppInstalled(SINA_APP_NAME_G3, context);
        if (normalVersion || specialVersion) {
            LogUtils.p(TAG, "1，采用sso方式");
        } else {
            LogUtils.p(TAG, "2，采用web方式");
        }
        return normalVersion || specialVersion;
    }

    /**
     * Reached only from AuthListener.onComplete after the token, uid and expiry checks, so
     * mAccessToken is set. A null request from SinaRequestUtils is reported as a failure at once.
     */
    private void fetchUserNick() {
        Request httpRequest = SinaRequestUtils.getUserNick(mAccessToken.getUid(), mAccessToken.getToken(),
                SINA_APP_KEY);
        if (httpRequest == null) {
            if (mListener != null) {
                mListener.onLoginFailed("微博授权失败");
            }
            return;
        }
        if (null != mRequestManagerEx) {
            mRequestManagerEx.enqueue(httpRequest, new IResponseListener() {

                @Override
                public void onSuccess(Object data, OkHttpSession okHttpSession) {
                    parseUserInfo((String) data);
                    if (StringUtils.isEmpty(mNickname) || StringUtils.isEmpty(mUserIconUrl)) {
                        if (mListener != null) {
                            mListener.onLoginFailed("微博授权失败");
                        }
                    } else {
                        if (mListener != null) {
                            // Remaining lifetime in seconds. Example: an expiry 3,600,000 ms after
                            // now gives 3600. Math.abs keeps the value positive if the token
                            // expires before this response arrives.
                            long expires_in = Math.abs(mAccessToken.getExpiresTime() - System.currentTimeMillis()) / 1000; // 过期时间，基于当前秒数
                            mListener.onLoginSuccess(mNickname, mAccessToken.getUid(), expires_in, mAccessToken
                                    .getToken(), mUserIconUrl, null);
                        }
                    }
                }

                @Override
                public void onFailure(HttpError httpError, OkHttpSession okHttpSession) {
                    if (mListener != null) {
                        mListener.onLoginFailed("微博授权失败");
                    }
                }

                // A cancelled request reports nothing to the listener.
                @Override
                public void onCancelled(OkHttpSession okHttpSession) {

                }

            }, null);
        }
    }

    /**
     * A missing field becomes an empty string, and malformed JSON clears both fields.
     * fetchUserNick treats either case as a login failure.
     */
    public void parseUserInfo(String data) {
        try {
            JSONObject dataObj = new JSONObject(data);
            mNickname = dataObj.optString("name", "");
            mUserIconUrl = dataObj.optString("profile_image_url", "");
        } catch (JSONException e) {
            mNickname = "";
            mUserIconUrl = "";
            LogUtils.e(e);
        }
    }

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // parseAccessToken reads the token, uid and expiry from the SDK's result bundle. An
            // invalid session skips straight to the failure report below.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);

                if (values.containsKey(KEY_SINA_USER_NAME)) {
                    mNickname = values.getString(KEY_SINA_USER_NAME);
                }


                String token = mAccessToken.getToken();
                long expiresTime = mAccessToken.getExpiresTime();
                long duration = expiresTime - System.currentTimeMillis();
                String uid = mAccessToken.getUid();
                // All three checks must pass. For example, a non-positive remaining duration fails
                // the login even though the token was already saved above.
                if (StringUtils.isNotEmpty(token) && StringUtils.isNotEmpty(uid) && duration > 0) {
                    if (mListener != null) {
                        mListener.onFetchingUsernick();
                    }
                    fetchUserNick();
                    // Returning here keeps the failure report below from also firing.
                    return;
                }
            }

            // If the bundle holds a "code" entry, it is appended to the failure text on a new
            // line.
            String errCode = values.getString("code");
            String sharedText = "微博授权失败";
            if (StringUtils.isNotEmpty(errCode)) {
                sharedText += "\nError code: " + errCode;
            }

            if (mListener != null) {
                mListener.onLoginFailed(sharedText);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            String sharedText = "微博授权失败";
            if (e != null) {
                sharedText += ", Reason: " + e.getMessage();
            }
            if (mListener != null) {
                mListener.onLoginFailed(sharedText);
            }
        }

        @Override
        public void onCancel() {
            if (mListener != null) {
                // Cancellation goes through onLoginFailed too, with a cancel message instead of
                // the failure one.
                mListener.onLoginFailed("微博授权取消");
            }
        }
    }

}
