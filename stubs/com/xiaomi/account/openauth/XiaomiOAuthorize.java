// Stand-in for the Xiaomi OAuth SDK's XiaomiOAuthorize: authorization is granted at once, and the
// "/user/profile" open API answers with the account's nick, id and icon.
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Every setter ignores its argument and returns this, so builder chains compile but configure
 * nothing.
 */
public class XiaomiOAuthorize {

    public XiaomiOAuthorize setAppId(long appId) {
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scopes) {
        return this;
    }

    public XiaomiOAuthorize setCustomizedAuthorizeActivityClass(Class<? extends AuthorizeActivity> activityClass) {
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        String token = "V2_" + UUID.randomUUID().toString().replace("-", "");
        String macKey = UUID.randomUUID().toString().replace("-", "");
        return new XiaomiOAuthFuture<>(new XiaomiOAuthResults(token, "7776000", macKey, "HmacSHA1"));
    }

    /**
     * Unlike the SDK, no server is asked and the path is ignored; userId comes from the token's
     * hashCode, so the same token always yields the same id.
     */
    public XiaomiOAuthFuture<String> callOpenApi(Context context, long appId, String path, String accessToken,
                                                 String macKey, String macAlgorithm) {
        try {
            long userId = Math.abs((long) accessToken.hashCode());
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("miliaoNick", "Mi" + userId);
            data.put("miliaoIcon", "https://account.xiaomi.com/static/img/avatar/" + userId + ".jpg");
            return new XiaomiOAuthFuture<>(new JSONObject().put("result", "ok").put("data", data).toString());
        } catch (JSONException e) {
            return new XiaomiOAuthFuture<>(null);
        }
    }
}
