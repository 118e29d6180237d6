/*
 * Base for interceptors whose work goes in realIntercept. An IOException passes through unchanged,
 * while any other Exception is logged under the request's tag and rethrown wrapped in
 * SohuIOException; Errors are not caught at all.
 */
package com.common.sdk.net.connect.http.interceptor;

import com.common.sdk.net.connect.http.center.tools.HttpLog;
import com.common.sdk.net.connect.http.model.SohuIOException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public abstract class ExceptionCatchedInterceptor implements Interceptor {
	private static final String TAG = "ExceptionCatchedInterceptor";
	
	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		try {
			return realIntercept(chain);
		} catch(Exception e) {
			if (e instanceof IOException) {
				throw e;
			} else {
				HttpLog.error(chain.request(), "Get Exception In Interceptor : " + e.getMessage(), e);
				throw new SohuIOException(e);
			}
		}
	}
	
	protected abstract Response realIntercept(Interceptor.Chain chain) throws IOException;

}
