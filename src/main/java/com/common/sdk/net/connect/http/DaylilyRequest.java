/*
 * Describes one HTTP request: its URL and method, three lazily created string maps for query,
 * header and form-body parameters, and its retry policy, cache entry and timing data. Callers fill
 * the maps through the typed add methods, which turn every value into a string and store an empty
 * string for null or empty values. A sender then reads getUrlWithQueryString (also the cache key)
 * and getHeaders, and takes the body from either createBodyEntity or getBody. While the request
 * runs, addMarker records timing, and finish notifies the listener and then logs either the marker
 * trail or any request that took three seconds or more.
 */
package com.common.sdk.net.connect.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.cache.Cache.CacheEntry;
import com.common.sdk.net.connect.http.center.tools.HttpLog;
import com.common.sdk.net.connect.http.error.AuthFailureError;
import com.common.sdk.net.connect.http.util.VolleyLog;
import com.common.sdk.net.connect.http.util.VolleyLog.MarkerLog;
import com.common.sdk.net.connect.interfaces.IRequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class DaylilyRequest {
	
	/**
	 * Integer codes for the HTTP verb kept in the method field.
	 */
	public interface Method {
		int GET = 0;
		int POST = 1;
		int PUT = 2;
		int DELETE = 3;
	}
	
	public static final  String ENCODING = "UTF-8";
	
	/**
	 * Read by createBodyEntity, getBody and getParams; stays null until the first
	 * addEntityStringParam call.
	 */
	protected ConcurrentHashMap<String, String> entityParams;	
	private ConcurrentHashMap<String, String> queryParams;
	private ConcurrentHashMap<String, String> headerParams;
	/**
	 * When set, createBodyEntity returns this entity as-is and ignores entityParams.
	 */
	private transient HttpEntity bodyEntity;
	
	private RetryPolicy retryPolicy;
	
	private boolean canceled = false;
	
	private CacheEntry cacheEntry = null;
	
	private String url;
	
	/**
	 * When non-empty, getUrlWithQueryString returns it unchanged and appends no query parameters.
	 */
	private String redirectUrl;
	
	private int method = -1;
	
	private String bodyContentType;
	
	private String cachePath;
	
 
    /**
     * Used by finish only when MarkerLog is disabled: requests that took at least this long are
     * logged.
     */
    private static final long SLOW_REQUEST_THRESHOLD_MS = 3000;
    
    /**
     * Zero until the first addMarker call with MarkerLog disabled, which stores the start time;
     * later calls leave it untouched.
     */
    private long startTimeMs = 0L;
    
    /**
     * Null when marker logging is disabled; every use is guarded by MarkerLog.ENABLED.
     */
    private final MarkerLog markerLog = MarkerLog.ENABLED ? new MarkerLog() : null;
    
    private IRequestListener requestListener;
    
    private Object tag;
    
	/**
	 * Trims the url and stores an empty string for null, so later string operations on url do not
	 * see null.
	 */
	public DaylilyRequest(String url, int method) {
		if (url != null) {
			this.url = url.trim();
		} else {
			this.url = "";
		}
		this.method = method;
	}
	
	/**
	 * Unlike the constructor, this stores the value untrimmed and keeps null as null.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getRedirectUrl() {
		return redirectUrl;
	}
	
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	
	/**
	 * For this class, returns false.
	 */
	public boolean isFileDownload() {
		return false;
	}
	
	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * One-way flag: nothing in this class resets it.
	 */
	public void setCanceled() {
		this.canceled = true;
	}

	/**
	 * 返回request的method，如Method.GET,Method.POST等
	 */
	public int getMethod() {
        return method;
    }
	
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	public void setEntity(HttpEntity entity) {
		this.bodyEntity = entity;
	}
	
	public ConcurrentHashMap<String, String> getHeaderParams() {
		return headerParams;
	}
	
	/**
	 * 添加请求参数
	 */
	public void addQueryParam(String key, long value) {
		addQueryParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加请求参数
	 */
	public void addQueryParam(String key, float value) {
		addQueryParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加请求参数
	 */
	public void addQueryParam(String key, double value) {
		addQueryParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加请求参数
	 */
	public void addQueryParam(String key, int value) {
		addQueryParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加请求参数
	 */
	public void addQueryParam(String key, boolean value) {
		addQueryParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加请求参数
	 */
	public void addQueryParam(String key, String value) {
		// Empty or null values are stored as "" because ConcurrentHashMap rejects null values; a
		// null key would still throw NullPointerException. A repeated key replaces the earlier
		// value.
		if (queryParams == null) {
			queryParams = new ConcurrentHashMap<String, String>();
		}
		queryParams.put(key, TextUtils.isEmpty(value) ? "" : value);
	}
	
	/**
	 * 清空GET方式的请求参数
	 */
	public void clearQueryParams() {
		if (queryParams != null) {
			queryParams.clear();
			// Setting the map back to null, not just clearing it, makes getUrlWithQueryString skip
			// the query step entirely, so not even a bare "?" gets appended.
			queryParams = null;
		}
	}
	
	/**
	 * 添加header，这里不做URLEncode。
	 */
	public void addHeaderParam(String key, long value) {
		addHeaderParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加header，这里不做URLEncode。
	 */
	public void addHeaderParam(String key, float value) {
		addHeaderParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加header，这里不做URLEncode。
	 */
	public void addHeaderParam(String key, double value) {
		addHeaderParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加header，这里不做URLEncode。
	 */
	public void addHeaderParam(String key, int value) {
		addHeaderParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加header，这里不做URLEncode。
	 */
	public void addHeaderParam(String key, boolean value) {
		addHeaderParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加header，这里不做URLEncode。
	 */
	public void addHeaderParam(String key, String value) {
		// Same lazy creation and empty-value rule as for query parameters; the value is sent
		// exactly as given.
		if (headerParams == null) {
			headerParams = new ConcurrentHashMap<String, String>();
		}
		headerParams.put(key, TextUtils.isEmpty(value) ? "" : value);
	}
	
	/**
	 * 清空header
	 */
	public void clearHeaderParams() {
		if (headerParams != null) {
			headerParams.clear();
			headerParams = null;
		}
	}
	
	public DaylilyRequest setRequestListener(IRequestListener requestListener) {
		this.requestListener = requestListener;
		return this;
	}
	
	/**
	 * 添加实体内容参数，以x-www-form-urlencoded的形式带入实体中
	 */
	public void addEntityStringParam(String key, String value) {
		// Same lazy creation and empty-value rule; a repeated key overwrites the earlier value.
		if (entityParams == null) {
			entityParams = new ConcurrentHashMap<String, String>();
		}
		entityParams.put(key, TextUtils.isEmpty(value) ? "" : value);
	}
	
	/**
	 * 添加实体内容参数，以x-www-form-urlencoded的形式带入实体中
	 */
	public void addEntityStringParam(String key, long value) {
		addEntityStringParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加实体内容参数，以x-www-form-urlencoded的形式带入实体中
	 */
	public void addEntityStringParam(String key, float value) {
		addEntityStringParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加实体内容参数，以x-www-form-urlencoded的形式带入实体中
	 */
	public void addEntityStringParam(String key, double value) {
		addEntityStringParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加实体内容参数，以x-www-form-urlencoded的形式带入实体中
	 */
	public void addEntityStringParam(String key, int value) {
		addEntityStringParam(key, String.valueOf(value));
	}
	
	/**
	 * 添加实体内容参数，以x-www-form-urlencoded的形式带入实体中
	 */
	public void addEntityStringParam(String key, boolean value) {
		addEntityStringParam(key, String.valueOf(value));
	}
	
	/**
	 * @return GET方式拼接的所有参数
	 */
	private List<BasicNameValuePair> getQueryPairs() {
		// Requires queryParams to be non-null; its only caller checks this first. Pairs follow the
		// map's iteration order, not insertion order.
		List<BasicNameValuePair> postParameters = new LinkedList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : queryParams.entrySet()) {
			postParameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return postParameters;
	}
	

	/**
	 * 获取已经将QueryParams参数拼接后的带有请求参数的url
	 */
	public String getUrlWithQueryString() {
		String urlWithQueryString;
		if (StringUtils.isNotEmpty(redirectUrl)) {
			urlWithQueryString = redirectUrl;
		} else {
			urlWithQueryString = url;
			if (queryParams != null) {
				// This local shadows the field and holds the encoded string, e.g. {b:"x y"} gives
				// "b=x+y".
				String queryParams = URLEncodedUtils.format(getQueryPairs(), ENCODING);
				if (urlWithQueryString.indexOf("?") == -1) {
					urlWithQueryString += "?" + queryParams;
					
				} else {
					if (urlWithQueryString.endsWith("&")) {
						urlWithQueryString += queryParams;
						
					} else {
						urlWithQueryString += "&" + queryParams;
					}
				}
			}
		}
		return urlWithQueryString;
	}
	
	protected BasicHeader[] getHeaders() {
		BasicHeader headers[] = null;
		// Returns null, not an empty array, when there are no headers. The array is filled in the
		// map's iteration order.
		if (headerParams != null && !headerParams.isEmpty()) {
			headers = new BasicHeader[headerParams.size()];
			int i = 0;
			for (Map.Entry<String, String> entry : headerParams.entrySet()) {
				headers[i] = new BasicHeader(entry.getKey(), entry.getValue());
				i++;
			}
		}
		return headers;
	}
	
	/**
	 * An explicitly set entity takes priority over entityParams. Returns null when neither is
	 * present, or when form encoding fails.
	 */
	protected HttpEntity createBodyEntity() {
		HttpEntity bodyEntity = null;
		if ((entityParams != null && !entityParams.isEmpty()) || null != this.bodyEntity) {
			if (null == this.bodyEntity) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : entityParams.entrySet()) {
					params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				try {
					bodyEntity = new UrlEncodedFormEntity(params, ENCODING);
				} catch (UnsupportedEncodingException e) {
					// The failure is only logged, so the method returns null.
					HttpLog.error(e);
				}
			} else {
				bodyEntity = this.bodyEntity;
			}
		}
		return bodyEntity;
	}
	
	protected String describeUrl() {
		return "<url>:" + url;
	}

	protected String getParamsEncoding() {
		return ENCODING;
	}

	public void setBodyContentType(String contentType) {
		this.bodyContentType = contentType;
	}
	
	public String getBodyContentType() {
		// With no custom type set, it falls back to the form-urlencoded type.
		String contentType = "";
		if (StringUtils.isEmpty(bodyContentType)) {
			// A custom type gets "charset=UTF-8" appended, with "; " added when it has no trailing
			// ";". "application/json;" gives "application/json; charset=UTF-8", and "text/plain"
			// gives "text/plain; charset=UTF-8".
			contentType = "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
		} else {
			contentType = bodyContentType + (bodyContentType.endsWith(";") ? " " : "; ") + "charset=" + getParamsEncoding();
		}
		return contentType;
	}
	
	public final int getCurrentTimeoutMs() {
		// Goes through getRetryPolicy, so a DefaultRetryPolicy is created on first use if none was
		// set.
		return getRetryPolicy().getCurrentTimeout();
	}
	
	public final int getReadTimeoutMs() {
		return getRetryPolicy().getReadTimeout();
	}
	
	public RetryPolicy getRetryPolicy() {
		// Created lazily, so setRetryPolicy called before the first read replaces the default
		// without building it.
		if (retryPolicy == null) {
			retryPolicy = new DefaultRetryPolicy();
		}
		return retryPolicy;
	}
	
	public DaylilyRequest setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
		return this;
	}
	public byte[] getBody() throws AuthFailureError {
		// Encodes entityParams by hand, separately from createBodyEntity, and ignores any entity
		// given through setEntity. Returns null when there are no parameters.
		Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }
	
	/**
     * Returns the parameters used to build the request body.
     */
    public Map<String, String> getParams() {
    	return entityParams;
    }

	/**
	 * Each pair is URL-encoded and followed by "&", so the output always ends with "&": {a:"x y",
	 * b:"1"} gives "a=x+y&b=1&" (pair order follows the map). An unsupported encoding is rethrown
	 * as a RuntimeException.
	 */
	private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
	
	public void addMarker(String tag) {
        // With marker logging enabled, every call appends the tag with the current thread id.
        // Otherwise only the first call matters: it stores the start time.
        if (MarkerLog.ENABLED) {
            markerLog.add(tag, Thread.currentThread().getId());
        } else if (startTimeMs == 0L) {
            startTimeMs = SystemClock.elapsedRealtime();
        }
    }
	
    public DaylilyRequest setCacheEntry(CacheEntry cacheEntry) {
        this.cacheEntry = cacheEntry;
        return this;
    }

    public CacheEntry getCacheEntry() {
        return cacheEntry;
    }

	void finish(final String tag) {
		// The listener is told before any logging happens, on the calling thread.
		if (requestListener != null) {
			requestListener.finish(this);
		}
		if (MarkerLog.ENABLED) {
            final long threadId = Thread.currentThread().getId();
            // Off the main thread, both the final marker and finishing the log are posted to the
            // main Looper, so markerLog is finished there. The return stops the same work from
            // also running on the current thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        markerLog.add(tag, threadId);
                        markerLog.finish(DaylilyRequest.this.toString());
                    }
                });
                return;
            }
            markerLog.add(tag, threadId);
            markerLog.finish(toString());
        } else {
            // Example: started at 1000 ms and finished at 4500 ms gives 3500, which is at least
            // 3000, so "3500 ms: ..." is logged.
            long requestTime = SystemClock.elapsedRealtime() - startTimeMs;
            if (requestTime >= SLOW_REQUEST_THRESHOLD_MS) {
                VolleyLog.d("%d ms: %s", requestTime, toString());
            }
        }
	}
	
	public String getCacheKey() {
        // The key is the full URL, or the redirect URL, so requests that differ only in headers or
        // body share a key.
        return getUrlWithQueryString();
    }
	
	public String getCachePath() {
		return cachePath;
	}
	
	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}
	
	public String getUrl() {
		return url;
	}
}
