/*
 * Builds HTTP GET requests for the WeChat OAuth endpoints: code-for-token exchange, token refresh
 * and user profile. Each method returns null when a required argument is blank, so callers must
 * check for null before sending.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.DaylilyRequest;
import com.common.sdk.net.connect.http.util.SohuRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class WxRequestUtils {
	private static final String GET_ACCESSTOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
	private static final String REFRESH_ACCESSTOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
	private static final String GET_USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo";

	
	/**
	 * 得到请求需要的access_token实体
	 * @param wxcode
	 * @return
	 */
	public static Request getAccessToken(String wxcode) {
		Request accessToken = null;
		// The app id and secret travel as query parameters together with the code; a blank code
		// builds nothing and returns null.
		if (StringUtils.isNotBlank(wxcode)) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("appid", "YOUR_WX_APP_ID");
			paramsMap.put("secret", "YOUR_WX_APP_SECRET");
			paramsMap.put("grant_type", "authorization_code");
			paramsMap.put("code", wxcode);
			accessToken = SohuRequestBuilder.buildGetRequestNoBaseParams(GET_ACCESSTOKEN_URL, paramsMap, null);
		}
		return accessToken;
	}


	/**
	 * 获取刷新access_token的请求实体
	 * @param refresh_token
	 * @return
	 */
	public static DaylilyRequest getRefreshToken(String refresh_token) {
		DaylilyRequest req = null;
		if (StringUtils.isNotBlank(refresh_token)) {
			// The second constructor argument 0 is passed as is; only appid, refresh_token and
			// grant_type are added, without the secret.
			req = new DaylilyRequest(REFRESH_ACCESSTOKEN_URL, 0);
			req.addQueryParam("appid", "YOUR_WX_APP_ID");
			req.addQueryParam("refresh_token", refresh_token);
			req.addQueryParam("grant_type", "refresh_token");
		}
		return req;
	}
	
	
	/**
	 * 获取用户信息的请求实体
	 * @param accessToken
	 * @param openid
	 * @return
	 */
	public static Request getUserInfo(String accessToken, String openid) {
		Request userInfo = null;
		if (StringUtils.isNotBlank(accessToken) && StringUtils.isNotBlank(openid)) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("access_token", accessToken);
			paramsMap.put("openid", openid);
			// Unlike getAccessToken, this uses buildGetRequest rather than the NoBaseParams
			// variant.
			userInfo = SohuRequestBuilder.buildGetRequest(GET_USERINFO_URL, paramsMap);
		}
		return userInfo;
	}
	
}
