package com.common.sdk.net.connect.http.interceptor;

import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SohuCacheNetInterceptor extends ExceptionCatchedInterceptor {

	@Override
	protected Response realIntercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		Response response = chain.proceed(request);
		// A blank or absent request Cache-Control leaves the response unchanged.
		if (StringUtils.isNotBlank(request.header("Cache-Control"))) {
			String cacheControlHeader = request.header("Cache-Control");
			String cacheControl;
			if ("no-cache".equals(cacheControlHeader)) { // no-cache is replaced by a fixed max-age
				cacheControl = "max-age=1201";
			} else {
				cacheControl = cacheControlHeader;
			}
			// The response is rebuilt with the request's Cache-Control value. 1201 seconds is just
			// over twenty minutes.
			response = response.newBuilder().removeHeader("Pragma").removeHeader("Cache-Control").header("Cache-Control", cacheControl).build();
		}
		return response;
	}

}
