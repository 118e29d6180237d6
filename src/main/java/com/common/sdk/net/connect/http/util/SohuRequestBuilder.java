/*
 * Builds OkHttp GET and POST requests from a URL string, a parameter map and a header map, merging
 * in a static map of base parameters that every build reads. GET places parameters in the URL
 * query. POST places them in a form body and leaves the URL as given. Base parameters come from
 * init or setBaseParam, and any base key the caller's params also define is skipped. A blank or
 * unparseable URL produces null instead of a request. Helper methods return a rebuilt copy of an
 * existing Request carrying one more tag, query parameter or header.
 */
package com.common.sdk.net.connect.http.util;

import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class SohuRequestBuilder {

	public static void init(Map<String, Object> baseParams) {
		// putAll merges, so base keys absent from the new map keep their earlier values.
		SohuRequestBuilder.baseParams.putAll(baseParams);
	}

	public static void setBaseParam(String key, Object value) {
		baseParams.put(key, value);
	}


	/**
	 * OkHttp requests are immutable, so each helper returns a new Request. A null tag or value
	 * returns the same instance unchanged.
	 */
	public static Request addTag(Request request, Object tag) {
		if (tag != null) {
			return request.newBuilder().tag(tag).build();
		}
		return request;
	}

	/**
	 * addQueryParameter keeps existing values. Adding a=2 to "?a=1" gives "?a=1&a=2", whereas
	 * setQueryParam below gives "?a=2".
	 */
	public static Request addQueryParam(Request request, String key, Object value) {
		if (value == null) {
			return request;
		}
		HttpUrl url = request.url();
		return url != null ? request.newBuilder().url(url.newBuilder()
																					.addQueryParameter(key, value.toString())
																					.build()
																		).build() : request;
	}

	public static Request setQueryParam(Request request, String key, Object value) {
		if (value == null) {
			return request;
		}
		HttpUrl url = request.url();
		return url != null ? request.newBuilder().url(url.newBuilder()
																					.setQueryParameter(key, value.toString())
																					.build()
																		).build() : request;
	}

	/**
	 * add keeps existing headers of the same name, while setHeaderParam below replaces all of them
	 * with the single new value.
	 */
	public static Request addHeaderParam(Request request, String key, Object value) {
		if (value == null) {
			return request;
		}
		Headers headers = request.headers();
		if (headers == null) {
			headers = new Headers.Builder().build();
		}
		return request.newBuilder().headers(headers.newBuilder().add(key, value.toString()).build()).build();
	}

	public static Request setHeaderParam(Request request, String key, Object value) {
		if (value == null) {
			return request;
		}
		Headers headers = request.headers();
		if (headers == null) {
			headers = new Headers.Builder().build();
		}
		return request.newBuilder().headers(headers.newBuilder().set(key, value.toString()).build()).build();
	}



	public static Request buildGetRequestNoBaseParams(String baseApi, Map<String, Object> params, Map<String, Object> headerParams) {
		return doBuildGetRequest(baseApi, params, headerParams, false);
	}

	public static Request buildGetRequest(String baseApi, Map<String, Object> params, Map<String, Object> headerParams) {
		return doBuildGetRequest(baseApi, params, headerParams, true);
	}

	private static Request doBuildGetRequest(String baseApi, Map<String, Object> params, Map<String, Object> headerParams, boolean shouldUseBaseParams) {
		if (StringUtils.isBlank(baseApi)) {
			return null;
		}
		// HttpUrl.parse returns null for strings that are not well-formed http or https URLs, so
		// this is the second early-out.
		HttpUrl httpUrl = HttpUrl.parse(baseApi);
		if (httpUrl == null) {
			return null;
		}
		HttpUrl.Builder builder = httpUrl.newBuilder();
		Headers.Builder headerBuilder = new Headers.Builder();

		// Precedence example: base {uid=7, ver=1} and params {ver=2} produce the query parameters
		// uid=7 and ver=2. The caller's ver=2 is added in the next loop. Parameter order follows
		// HashMap iteration and is not fixed.
		if (shouldUseBaseParams && baseParams != null && baseParams.size() > 0) {
			for (String key : baseParams.keySet()) {
				// 如果传入的参数中和baseParmas的key重复了，就以传入的为主
				if (params != null && params.size() > 0
						&& params.keySet().contains(key)) {
					continue;
				}
				Object obj = baseParams.get(key);
				if (obj != null) {
					builder.addQueryParameter(key, obj.toString());
				}
			}
		}

		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				Object obj = params.get(key);
				// Null values are left out entirely rather than sent as the text "null".
				if (obj != null) {
					builder.addQueryParameter(key, obj.toString());
				}
			}
		}
		if (headerParams != null && headerParams.size() > 0) {
			for (String key : headerParams.keySet()) {
				Object obj = headerParams.get(key);
				if (obj != null) {
					// The regex deletes every run of characters outside U+001F to U+007F, except
					// tab. Non-ASCII text in a header value is therefore dropped, not encoded.
					// Header names are passed through unchanged.
					headerBuilder.add(key, obj.toString().replaceAll("[^\\u001f-\\u007f\t]+", ""));
				}
			}
		}
		// headers() replaces the builder's whole header set with the one assembled above.
		return new Request.Builder()
									.url(builder.build())
									.get()
									.headers(headerBuilder.build())
									.build();
	}


	public static Request buildGetRequest(String baseApi, Map<String, Object> params) {
		return buildGetRequest(baseApi, params, null);
	}

	public static Request buildPostRequest(String baseApi, Map<String, Object> params) {
		return buildPostRequest(baseApi, params, null);
	}

	public static Request buildPostRequestNoBaseParams(String baseApi, Map<String, Object> params, Map<String, Object> headerParams) {
		return doBuildPostRequest(baseApi, params, headerParams, false);
	}

	public static Request buildPostRequest(String baseApi, Map<String, Object> params, Map<String, Object> headerParams) {
		return doBuildPostRequest(baseApi, params, headerParams, true);
	}

	private static Request doBuildPostRequest(String baseApi, Map<String, Object> params, Map<String, Object> headerParams, boolean shouldUseBaseParams) {
		if (StringUtils.isBlank(baseApi)) {
			return null;
		}
		HttpUrl httpUrl = HttpUrl.parse(baseApi);
		if (httpUrl == null) {
			return null;
		}
		// FormBody URL-encodes each name and value when it is added.
		FormBody.Builder builder = new FormBody.Builder();
		Headers.Builder headerBuilder = new Headers.Builder();

		if (shouldUseBaseParams && baseParams != null && baseParams.size() > 0) {
			for (String key : baseParams.keySet()) {
				// 如果传入的参数中和baseParmas的key重复了，就以传入的为主
				if (params != null && params.size() > 0
						&& params.keySet().contains(key)) {
					continue;
				}
				Object obj = baseParams.get(key);
				if (obj != null) {
					builder.add(key, obj.toString());
				}
			}
		}

		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				Object obj = params.get(key);
				if (obj != null) {
					builder.add(key, obj.toString());
				}
			}
		}
		if (headerParams != null && headerParams.size() > 0) {
			for (String key : headerParams.keySet()) {
				Object obj = headerParams.get(key);
				if (obj != null) {
					headerBuilder.add(key, obj.toString().replaceAll("[^\\u001f-\\u007f\t]+", ""));
				}
			}
		}
		FormBody body = builder.build();
		// The parsed URL is used unchanged, so in a POST no parameter, base or caller, ever
		// appears in the query.
		return new Request.Builder()
									.url(httpUrl)
									.headers(headerBuilder.build())
									.post(body)
									.build();
	}

	/**
	 * One map is shared by every build in the process. A HashMap has no locking of its own.
	 */
	private static Map<String, Object> baseParams = new HashMap<String, Object>();

}
