// Stand-in for the QQ SDK's UserInfo: fetches the QQ profile of the session's user.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the profile from the token's openid and app id, unlike the QQ SDK, which fetches it from
 * QQ.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(100030, "session invalid"));
            return;
        }
        try {
            String openId = token.getOpenId();
            JSONObject info = new JSONObject();
            info.put("ret", 0);
            info.put("nickname", "QQ" + openId.substring(Math.max(0, openId.length() - 6)));
            info.put("figureurl_qq_2", "http://q.qlogo.cn/qqapp/" + token.getAppId() + "/" + openId + "/100");
            listener.onComplete(info);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage()));
        }
    }
}
