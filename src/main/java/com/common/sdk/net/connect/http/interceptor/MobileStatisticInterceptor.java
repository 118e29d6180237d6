/*
 * Records traffic after each call returns. The response's content length, or -1 when the body is
 * null or its length unknown, is passed with the full URL to TrafficStatisticUtil.recordData, and
 * the response is returned without reading its body.
 */
package com.common.sdk.net.connect.http.interceptor;

import com.sohu.trafficstatistics.util.TrafficStatisticUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MobileStatisticInterceptor extends ExceptionCatchedInterceptor {

	@Override
	protected Response realIntercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		Response response = chain.proceed(request);
		ResponseBody body = response.body();
		long conLen = -1L;
		if (body != null) {
			conLen = body.contentLength();
		}
		if (request != null && request.url() != null) {
			TrafficStatisticUtil.recordData(request.url().toString(), conLen);
		}
		return response;
	}
}
