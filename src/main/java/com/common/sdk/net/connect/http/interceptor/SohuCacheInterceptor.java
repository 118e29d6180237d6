/*
 * Rewrites a request's max-age before sending it. When OkhttpCacheUtil.isExpiredTimeSet returns
 * false for the header's value, the time from OkhttpCacheUtil.getExpiredTime for that request
 * replaces it; other requests proceed unchanged.
 */
package com.common.sdk.net.connect.http.interceptor;

import com.common.sdk.net.connect.http.util.OkhttpCacheUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SohuCacheInterceptor extends ExceptionCatchedInterceptor {

	@Override
	protected Response realIntercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		String cacheControlHeader = request.header("Cache-Control");
		if (cacheControlHeader != null && cacheControlHeader.contains("max-age")) {
			// The offset 8 skips "max-age=", so "public, max-age=60" yields "60"; text after the
			// number makes parseLong throw, which the base class wraps.
			String seconds = cacheControlHeader.substring(cacheControlHeader.indexOf("max-age") + 8);
			long expiredTime = Long.parseLong(seconds);
			if (!OkhttpCacheUtil.isExpiredTimeSet(expiredTime)) {
				int configedTime = OkhttpCacheUtil.getExpiredTime(request);
				if (configedTime != expiredTime) {
					request = request.newBuilder().header("Cache-Control", cacheControlHeader.substring(0, cacheControlHeader.indexOf("max-age") + 8) + configedTime).build();
				}
			}
		}
		return chain.proceed(request);
	}

}
