/*
 * Performs WeChat login: sengAuthReq sends a SendAuth request to the WeChat app, and the host
 * passes the response back to handleResp. A successful code is exchanged for a token, then the
 * token and openid fetch the profile, each step storing its results in the package-private fields
 * the next step reads. Both HTTP calls share the OkhttpManager made in getAccessTokenByWxCode, so
 * fetchUserInfo only works after it. Every failure or cancel ends in onLoginFailed; success calls
 * onLoginSuccess with nickname, openid, expiry, token, avatar URL and unionid.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权登录Client
 */
public class WxSsoClient {
    public final static String TRANSACTION_VALUE_LOGIN = "wx_login";
    private final String TAG = WxSsoClient.class.getSimpleName();
    private final static String HEAD_ICON_SIZE = "96";

    // 微信api
    private IWXAPI weixinApi;
    private Activity mActivity;

    // 获得的授权参数
    String access_token;
    long expires_in;
    String refresh_token;
    /**
     * Set from the token response, then overwritten from the profile response before
     * onLoginSuccess reads it.
     */
    String openid;
    String unionid;
    String scope;

    // 微信用户信息
    String nickname;
    int sex;
    String headimgurl;
    private OkhttpManager mRequestManagerEx;

    private OnSnsLoginListener mListener;

    public WxSsoClient(Activity activity) {
        mActivity = activity;
        // The same app id is used to create the API and to register the app, once per client.
        weixinApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false);
        weixinApi.registerApp("YOUR_WX_APP_ID");
    }

    public void setLoginListener(OnSnsLoginListener listener) {
        mListener = listener;
    }

    public void sengAuthReq() {
        // 微信登录
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "abcd";
        req.transaction = TRANSACTION_VALUE_LOGIN;
        // checkArgs only feeds the log line below; the request is sent whatever it returns.
        final boolean isParamsValid = req.checkArgs();
        // With WeChat missing, a toast is shown and the listener is not called; a false from
        // sendReq is reported as a generic failure.
        if (!weixinApi.isWXAppInstalled()) {
            ToastUtils.showToast(mActivity, "微信应用尚未安装, 请安装后重试!");
        } else {
            final boolean executeResult = weixinApi.sendReq(req);
            LogUtils.p("wxsso", " weixinApi.sendReq(), isParamsValid = " + isParamsValid + ", executeResult = " + executeResult);
            if (!executeResult) {
                responseFailDefault();
            }
        }
    }

    /**
     * 处理微信回调的Resp
     * 
     * @param resp
     */
    public void handleResp(final BaseResp resp) {
        final String action = resp.transaction;// 通过此唯一值判断是哪个业务使用了微信sdk
        LogUtils.p("wxsso", "---------1");
        // Only responses for the wx_login transaction, matched case-insensitively, that are
        // SendAuth.Resp are handled; everything else is ignored.
        if ((StringUtils.isNotBlank(action)) && (action.equalsIgnoreCase(TRANSACTION_VALUE_LOGIN)) && (resp instanceof SendAuth.Resp)) {
            LogUtils.p("wxsso", "---------2");
            final SendAuth.Resp authResp = (SendAuth.Resp) resp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    final String code = authResp.code;
                    // A blank code on ERR_OK ends here with no listener callback.
                    if (StringUtils.isNotBlank(code)) {
                        LogUtils.p("wxsso", "在WxSsoClient中取到微信回调 code = " + code);
                        if (mListener != null) {
                            // onFetchingUsernick fires before the two network requests, as in the
                            // QQ flow.
                            mListener.onFetchingUsernick();
                        }
                        getAccessTokenByWxCode(code);
                    }
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 微信授权取消
                    if (mListener != null) {
                        mListener.onLoginFailed("微信授权取消");
                    }
                    break;

                // Denied authorization and every other error code share the generic failure
                // message; only cancel has its own.
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    responseFailDefault();
                    break;

                default:
                    responseFailDefault();
                    break;
            }
        }
    }

    private void responseFailDefault() {
        if (mListener != null) {
            // Network, parse and SDK errors all surface as this one message.
            mListener.onLoginFailed("微信授权失败");
        }
    }

    private void getAccessTokenByWxCode(final String wxcode) {
        // A new manager is made per login and kept in the field so fetchUserInfo can reuse it.
        mRequestManagerEx = new OkhttpManager();
        Request request = WxRequestUtils.getAccessToken(wxcode);
        if (request == null || mRequestManagerEx == null) {
            responseFailDefault();
            return;
        }
        mRequestManagerEx.enqueue(request, new IResponseListener() {

            @Override
            public void onSuccess(Object result, OkHttpSession reqSession) {
                LogUtils.d(TAG, "请求微信accessToken-----------onSuccess()");
                String response = (String) result;
                // Missing keys become empty strings, so getUserInfo returns null and a failure is
                // reported. A JSONException clears the token and openid the same way.
                parseWxAccessToken(response);
                fetchUserInfo();
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession reqSession) {
                LogUtils.d(TAG, "请求微信accessToken-----------onFailure()");
                responseFailDefault();
            }

            @Override
            public void onCancelled(OkHttpSession request) {
                responseFailDefault();
            }
        }, null);
    }

    private void parseWxAccessToken(String accessStr) {
        try {
            JSONObject jObjResp = new JSONObject(accessStr);
            access_token = jObjResp.optString("access_token", "");
            // Only text that is not a JSON object reaches the catch; a missing expires_in stays 0.
            expires_in = jObjResp.optLong("expires_in", 0L);
            refresh_token = jObjResp.optString("refresh_token", "");
            openid = jObjResp.optString("openid", "");
            scope = jObjResp.optString("scope", "");
            LogUtils.p("wxsso", "expires_in = " + expires_in + ", openid = " + openid + ", scope = " + scope);
        } catch (JSONException e) {
            access_token = "";
            openid = "";
            LogUtils.e(e);
        }
    }

    private void fetchUserInfo() {
        // Relies on parseWxAccessToken having run and on mRequestManagerEx from
        // getAccessTokenByWxCode; without that manager it reports failure.
        Request infoRequest = WxRequestUtils.getUserInfo(access_token, openid);
        if (infoRequest == null || mRequestManagerEx == null) {
            responseFailDefault();
            return;
        }
        mRequestManagerEx.enqueue(infoRequest, new IResponseListener() {

            @Override
            public void onSuccess(Object result, OkHttpSession reqSession) {
                String infoStr = (String) result;
                parseWxUserInfo(infoStr);

                // Success needs a non-blank nickname and headimgurl; a parse failure clears both
                // and so ends as a failure here.
                if (StringUtils.isBlank(nickname) || StringUtils.isBlank(headimgurl)) {
                    responseFailDefault();
                } else {
                    if (mListener != null) {
                        mListener.onLoginSuccess(nickname, openid, expires_in, access_token, headimgurl, unionid);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession reqSession) {
                responseFailDefault();
            }

            @Override
            public void onCancelled(OkHttpSession request) {
                responseFailDefault();
            }
        }, null);
    }

    private void parseWxUserInfo(String userInfoStr) {
        try {
            JSONObject jobj = new JSONObject(userInfoStr);
            nickname = jobj.optString("nickname", "");
            // sex defaults to 1 when absent and is only logged.
            sex = jobj.optInt("sex", 1);
            headimgurl = jobj.optString("headimgurl", "");
            openid = jobj.optString("openid", "");
            unionid = jobj.optString("unionid", "");
            // 替换头像地址最后一段为固定尺寸
            final int index = headimgurl.lastIndexOf('/');
            // For example ".../abc/0" becomes ".../abc/96": everything up to and including the
            // last slash is kept and HEAD_ICON_SIZE is appended.
            headimgurl = headimgurl.substring(0, index + 1).concat(HEAD_ICON_SIZE);

            LogUtils.p("wxsso", "nickname = " + nickname + ", sex = " + sex + ", headimgurl = " + headimgurl + ", openid = " + openid + ", unionid = " + unionid);
        } catch (JSONException e) {
            nickname = "";
            headimgurl = "";
            LogUtils.e(e);
        }
    }
}
