/*
 * Launches data requests through the shared RequestEngine and keeps a list of in-flight ones so
 * they can be cancelled as a group. Each URL is validated first; an invalid one is never sent.
 * Asynchronous calls add the request to the list, then wrap the caller's listener so the request
 * is removed once the engine reports success or failure. Synchronous calls add the request, block
 * on the engine and then remove it. JSON variants only set an application/json content type and
 * delegate. initiate prepares the cache directory, the engine and the image request manager from a
 * Context.
 */
package com.common.sdk.net.connect.http;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.center.tools.CacheUtils;
import com.common.sdk.net.connect.http.center.tools.HttpLog;
import com.common.sdk.net.connect.http.model.DataSession;
import com.common.sdk.net.connect.http.util.RequestEngine;
import com.common.sdk.net.connect.interfaces.IDataCacheListener;
import com.common.sdk.net.connect.interfaces.IDataResponseListener;
import com.common.sdk.net.connect.interfaces.IResultParserEx;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestManagerEx {

	/**
	 * Wrapped in a synchronized list so that single add, remove and contains calls are atomic;
	 * full loops lock it explicitly in cancelAllDataRequest.
	 */
	protected List<DaylilyRequest> dataRequests;
	/**
	 * Plain ArrayList with no locking, unlike dataRequests.
	 */
	List<DaylilyRequest> imageRequests;
	
	public static void initiate(Context context){
		CacheUtils.initiateDirectory(context);
		RequestEngine.init(context);
		RequestEngine.getInstance();
		ImageRequestManager.initialize(context);
	}

	public RequestManagerEx() {
		super();
		dataRequests = Collections.synchronizedList(new ArrayList<DaylilyRequest>(10));
		imageRequests = new ArrayList<DaylilyRequest>(30);
	}

	/**
	 * do data request
	 *
	 * @param request 请求
	 * @param listener 异步请求监听器
	 * @param resultParser 结果处理器
	 */
	public void startDataRequestAsync(DaylilyRequest request, IDataResponseListener listener,
									  IResultParserEx resultParser) {
		startDataRequestAsync(request, listener, resultParser, null);
	}

	/**
	 * do data request
	 *
	 * @param request 请求
	 * @param listener 异步请求监听器
	 * @param resultParser 结果处理器
	 * @param cacheListener 数据缓存监听器
	 */
	public void startDataRequestAsync(DaylilyRequest request, IDataResponseListener listener,
									  IResultParserEx resultParser, IDataCacheListener cacheListener) {
		// A null request is ignored with no listener callback.
		if (null != request) {
			// An invalid URL fails immediately with ERROR_CLIENT_PARAM_INVALID, passing a session
			// that holds only the request; the request is never tracked.
			if (!isValidUrl(request.getUrl())) {
				HttpLog.debug("request " + request + " failed");
				if (null != listener) {
					DataSession session = new DataSession();
					session.setRequest(request);
					listener.onFailure(ErrorType.ERROR_CLIENT_PARAM_INVALID, session);
				}
				return;
			}
			// Tracked before the engine starts it, so cancelAllDataRequest can reach it while it
			// is in flight.
			dataRequests.add(request);
 			// The wrapper forwards to the caller's listener first and then untracks the request,
 			// so the request is removed even when the listener is null.
 			RequestEngine.getInstance().startRequestAsync(request, new IDataResponseListener() {
				
				@Override
				public void onSuccess(Object data, DataSession session) {
					if(null != listener){
						listener.onSuccess(data, session);
					}
					removeDataRequest(request);
				}
				
				@Override
				public void onFailure(ErrorType errorType, DataSession session) {
					if(null != listener){
						listener.onFailure(errorType, session);
					}
					removeDataRequest(request);
				}
			}, resultParser, cacheListener);
		}
	}

	/**
	 * do data request in synchronous mode (could not do it in
	 * UI-thread)<br/>
	 * 同步方式执行数据请求，不能在主线程中调用此接口
	 *
	 * @param request 请求
	 */
	public String startDataRequestSync(DaylilyRequest request) {
		return startDataRequestSync(request, null);
	}

	/**
	 * do data request in synchronous mode (could not do it in
	 * UI-thread)<br/>
	 * 同步方式执行数据请求，不能在UI线程中调用此接口
	 *
	 * @param request 请求
	 * @param cacheListener 数据缓存监听器
	 */
	public String startDataRequestSync(DaylilyRequest request, IDataCacheListener cacheListener) {
		// Returns null without tracking for a null request or an invalid URL; otherwise it blocks
		// the calling thread until the engine returns.
		if (null == request || !isValidUrl(request.getUrl())) {
			return null;
		}
		dataRequests.add(request);
		String resutlSync = RequestEngine.getInstance().startRequestSync(request, cacheListener);
		removeDataRequest(request);
		HttpLog.debug("sync response is : " + resutlSync);
		return resutlSync;
	}

	/**
	 * Same flow as startDataRequestSync, but returns the engine's full NetworkResponseEx instead
	 * of a string.
	 */
	public NetworkResponseEx startResDataReqeustSync(DaylilyRequest request, IDataCacheListener cacheListener) {
		if (null == request || !isValidUrl(request.getUrl())) {
			return null;
		}
		dataRequests.add(request);
		NetworkResponseEx response = RequestEngine.getInstance().startResponseRequestSync(request, cacheListener);
		removeDataRequest(request);
		return response;
	}

	/**
	 * do json request in Asynchronous mode
	 */
	public void startJsonRequestAsync(JsonRequest request, IDataResponseListener listener,
			IResultParserEx resultParser, IDataCacheListener cacheListener) {
		// Sets the body content type, which HttpClientStack sends as Content-Type on POST and PUT.
		request.setBodyContentType("application/json;");
		startDataRequestAsync(request, listener, resultParser, cacheListener);
	}

	public void startJsonRequestAsync(JsonRequest request, IDataResponseListener listener,
			IResultParserEx resultParser) {
		startJsonRequestAsync(request, listener, resultParser, null);
	}

	/**
	 * do json request in synchronous mode (could not do it in UI-thread)
	 */
	public String startJsonRequestSync(JsonRequest request, IDataCacheListener cacheListener) {
		request.setBodyContentType("application/json;");
		return startDataRequestSync(request, cacheListener);
	}

	public String startJsonRequestSync(JsonRequest request) {
		return startJsonRequestSync(request, null);
	}

	/**
	 * build a image request with size(width, height)
	 */
	public static ImageRequest buildRequest(String url, int width, int height) {
		// ImageParser later scales the decoded bitmap to this width and height when both are
		// positive.
		ImageRequest imageRequest = new ImageRequest(url);
		imageRequest.setWidth(width);
		imageRequest.setHeight(height);
		return imageRequest;
	}

	public void cancelAllRequest() {
		// Every tracked request is flagged as cancelled and both lists are cleared.
		cancelAllDataRequest();
		cancelAllImageRequest();
		HttpLog.debug("dataRequests.size is  : " + dataRequests.size());
		HttpLog.debug("imageRequests.size is  : " + imageRequests.size());
	}

	public void cancelAllImageRequest() {
		// Requests are only flagged through setCanceled, not interrupted; the list is emptied
		// afterwards.
		for (int i = 0; i < imageRequests.size(); i++) {
			DaylilyRequest request = imageRequests.get(i);
			if (null != request) {
				request.setCanceled();
			}
		}
		imageRequests.clear();
	}

	public void cancelAllDataRequest() {
		// A loop over a synchronized list must hold its lock, or a concurrent add or remove could
		// shift indices during the loop.
		synchronized (dataRequests) {
			for (int i = 0; i < dataRequests.size(); i++) {
				DaylilyRequest request = dataRequests.get(i);
				if (null != request) {
					request.setCanceled();
				}
			}
			dataRequests.clear();
		}
	}

	public void cancelDataRequest(DaylilyRequest request) {
		if (null != request) {
			// The request is flagged before it is untracked; this works whether or not it is still
			// in the list.
			request.setCanceled();
			removeDataRequest(request);
		}
	}

	public void deleteDataCache(DaylilyRequest request) {
		// Removes only this request's cache file; the request itself is not cancelled or
		// untracked.
		File cacheFile = CacheUtils.getCacheFile(request);
		if (cacheFile != null && cacheFile.exists()) {
			cacheFile.delete();
		}
	}

	protected void removeDataRequest(DaylilyRequest request) {
		// remove(Object) drops only the first equal entry, so a request added twice stays in the
		// list once.
		if (null != request && dataRequests.contains(request)) {
			dataRequests.remove(request);
		}
	}

	private void removeImageRequest(DaylilyRequest request) {
		if (null != request && imageRequests.contains(request)) {
			imageRequests.remove(request);
		}
	}

	private boolean isValidUrl(String url) {
		if (!StringUtils.isBlank(url)) {
			try {
				URI originalUri = new URI(url);
				if (!StringUtils.isBlank(originalUri.getHost())) {
					return true;
				}
			} catch (URISyntaxException e) {
				LogUtils.e(e);
			}
		}
		return false;
	}

}
