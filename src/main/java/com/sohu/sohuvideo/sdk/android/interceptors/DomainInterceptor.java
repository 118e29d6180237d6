/*
 * Rewrites each outgoing request's URL before passing it down the OkHttp chain. It first applies
 * at most one substring replacement from the domain map held by OkhttpManager. It then runs the
 * result through StaticDomains, logs the final URL and proceeds.
 */
package com.sohu.sohuvideo.sdk.android.interceptors;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.interceptor.ExceptionCatchedInterceptor;
import com.common.sdk.net.connect.http.interceptor.StaticDomains;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DomainInterceptor extends ExceptionCatchedInterceptor{
	private static final String TAG = "DomainInterceptor";

	@Override
	protected Response realIntercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		// 域名替换
		Map<String,Map<String,String>> domainMap = OkhttpManager.getDomainMap();
		if (domainMap != null && !domainMap.isEmpty()) {
			// The label lets an inner match break both loops, so only the first matching sub-key
			// across all groups is used. String.replace swaps every occurrence of that sub-key in
			// the URL, not just the first.
			outer:
			for (String key : domainMap.keySet()) {
				Map<String, String> subMap = domainMap.get(key);
				String address = request.url().toString();
				LogUtils.d(TAG, "formal address(origin) : " + address);
				for (String subKey : subMap.keySet()) {
					if (address.contains(subKey)) {
						String newAddress = address.replace(subKey, subMap.get(subKey));
						HttpUrl httpUrl = HttpUrl.parse(newAddress);
						// If the replaced text does not parse as a URL, the original request is
						// kept, but the search still stops.
						if (httpUrl != null) {
							request = request.newBuilder().url(httpUrl).build();
						}
						break outer; // only change one url
					}
				}
			}
		}
		// static domains
		request = request.newBuilder().url(StaticDomains.replaceStaticDomain(request.url().toString())).build();
		LogUtils.d(TAG, "test address(after replace) : " +request.url());
		// execute
		return chain.proceed(request);
	}
}
