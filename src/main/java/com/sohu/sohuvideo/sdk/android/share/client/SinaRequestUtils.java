/*
 * Builds okhttp Requests for two Weibo API calls: reading a user's profile by uid, and revoking an
 * OAuth token.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.util.SohuRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SinaRequestUtils {
    private static final String USER_URL = "https://api.weibo.com/2/users/show.json"; // GET
    private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2"; // POST

    /**
     * Returns null unless both uid and token are non-blank. source is sent as given, even if
     * blank, so callers must check for null before running the request.
     */
    public static Request getUserNick(String uid, String token, String source) {
        Request request = null;
        if (StringUtils.isNotBlank(uid) && StringUtils.isNotBlank(token)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("uid", uid);
            params.put("source", source);
            params.put("access_token", token);
            request = SohuRequestBuilder.buildGetRequest(USER_URL, params);
        }
        return request;
    }

    /**
     * Returns null for a blank token; otherwise returns a POST to the revoke endpoint with the
     * token as its only parameter.
     */
    public static Request postLogout(String token) {
        Request request = null;
        if (StringUtils.isNotBlank(token)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("access_token", token);
            request = SohuRequestBuilder.buildPostRequest(REVOKE_OAUTH_URL, params);
        }
        return request;
    }
}
