/*
 * Sends the app's HTTP requests through a single static OkHttpRequestPool. The static init methods
 * build that pool and should run before any request. If they have not run, the first request
 * builds a default pool and logs an error. Static domain maps, replaceable domains and base
 * parameters live here and are shared by all instances. Each instance adds only a default tag
 * prefix. Requests it sends asynchronously without a tag of their own carry that prefix, so
 * cancel() can stop them together. Synchronous calls return null on invalid input, and
 * asynchronous calls report invalid input to the listener.
 */
package com.common.sdk.net.connect.http;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.center.tools.CacheUtils;
import com.common.sdk.net.connect.http.model.AppBaseInfo;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.RequestTag;
import com.common.sdk.net.connect.http.util.SohuRequestBuilder;
import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.common.sdk.net.connect.interfaces.IResultParser;
import com.common.sdk.net.connect.interfaces.impl.NoThingToDoParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkhttpManager {
    private static final String TAG = "OkhttpManager";
    /**
     * Shared by every instance; each init call replaces it with a new pool.
     */
    private static OkHttpRequestPool client;
    private static String backupDomain;
    private static AppBaseInfo baseInfo;
    /**
     * Maps a key to a map from a default domain to its replacement domain. ConcurrentHashMap
     * rejects null keys and values, and the setters below filter out empty input before storing.
     */
    private static Map<String, Map<String, String>> domainMap = new ConcurrentHashMap<String, Map<String, String>>();
    private static List<String> replacableDomains = new ArrayList<String>();

    private String requestTagPrefix;

    public static String getBackupDomain() {
        return backupDomain;
    }

    public static void setBackupDomain(String backupDomainStr) {
        backupDomain = backupDomainStr;
    }

    public static AppBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public static void setBaseInfo(AppBaseInfo appBaseInfo) {
        baseInfo = appBaseInfo;
    }

    /**
     * Replaces any existing entry for domainKey with a one-pair map, and ignores the call if any
     * argument is empty. Example: putDomainKeyValue("k", "a.com", "b.com") leaves "k" mapped to
     * {a.com=b.com}, dropping any pairs stored earlier under "k".
     */
    public static void putDomainKeyValue(String domainKey, String defaultDomain, String updateDomain) {
        if (!StringUtils.isEmpty(domainKey) && !StringUtils.isEmpty(defaultDomain) && !StringUtils.isEmpty(updateDomain)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(defaultDomain, updateDomain);

            domainMap.put(domainKey, map);
        }
    }

    public static void removeDomainKeyValue(String domainKey) {
        if (!StringUtils.isEmpty(domainKey)) {
            domainMap.remove(domainKey);
        }
    }

    public static void putDomains(String pKey, Map<String, String> domains) {
        if (StringUtils.isNotEmpty(pKey) && domains != null && domains.size() > 0) {
            // The caller's map itself is stored, so later changes to it show up through
            // getDomainMap.
            domainMap.put(pKey, domains);
        }
    }

    public static void removeDomains(Set<String> keys) {
        if (keys != null && keys.size() > 0) {
            // Removing keys from the keySet view removes their whole entries from domainMap.
            domainMap.keySet().removeAll(keys);
        }
    }

    public static Map<String, Map<String, String>> getDomainMap() {
        // Returns the live shared map, so callers see and make changes directly.
        return domainMap;
    }

    public static void addReplacableDomain(String domain) {
        // Appends without checking, so the same domain can appear more than once.
        replacableDomains.add(domain);
    }

    public static void addReplacableDomain(List<String> domains) {
        replacableDomains.addAll(domains);
    }

    public static List<String> getReplacableDomains() {
        return replacableDomains;
    }

    public static boolean staticDomainReplace() {
        return OkHttpRequestPool.useStaticDomains();
    }

    /**
     * 初始化okhttp
     */
    public static void init(Context context) {
        init(context, null);
    }

    /**
     * The cache directory is set up before the image manager and the pool are created. The
     * one-argument overload passes a null config.
     */
    public static void init(Context context, SohuNetConfig config) {
        CacheUtils.initiateDirectory(context);
        ImageRequestManager.initialize(context);
        client = new OkHttpRequestPool(context, config);
    }

    /**
     * Same as init, but skips ImageRequestManager setup, so only data requests are prepared.
     */
    public static void initOnlyDataRequest(Context context, SohuNetConfig config) {
        CacheUtils.initiateDirectory(context);
        client = new OkHttpRequestPool(context, config);
    }

    public OkhttpManager() {
        // Joins the object's default toString with the creation time, so each instance gets its
        // own default tag for requests it enqueues.
        requestTagPrefix = toString() + System.currentTimeMillis();
    }

    public static void setBaseParams(Map<String, Object> params) {
        SohuRequestBuilder.init(params);
    }

    public static void setBaseParam(String key, String value) {
        SohuRequestBuilder.setBaseParam(key, value);
    }

    /**
     * Fallback for calls made before init: a pool built without context or config, kept for all
     * later calls.
     */
    private static OkHttpRequestPool getClient() {
        if (null == client) {
            client = new OkHttpRequestPool();
            LogUtils.e(TAG, "U INVOKE NET REQUEST BEFORE init METHOD ! THIS MAY PRODUCE UNEXPECTED RESULT");
        }
        return client;
    }

    /**
     * 描述:同步阻塞请求.
     */
    public Response rawExecute(Request request) {
        if (!isRequestValid(request)) {
            return null;
        }
        // Returns null for an invalid request; otherwise it returns whatever the pool's
        // backup-aware sync call produces.
        return getClient().executeSyncWithBackup(request);
    }

    public String execute(Request request) {
        return execute(request, null);
    }

    /**
     * 描述:同步阻塞请求.
     */
    public String execute(Request request, CacheControl cacheControl) {
        // Stays null when the request is invalid, no response comes back, the body is missing, or
        // reading it throws.
        String result = null;
        if (!isRequestValid(request)) {
            return null;
        }
        if (null != cacheControl) {
            // 给予 Request 设置缓存
            request = request.newBuilder().cacheControl(cacheControl).build();
        }
        Response response = getClient().executeSyncWithBackup(request);

        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    // string() reads the whole body into memory, so this suits small responses.
                    // Any failure is logged and null is returned.
                    result = body.string();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        }

        return result;
    }

    /**
     * 描述:异步非阻塞请求.
     */
    public void enqueue(Request request, IResponseListener downListener, IResultParser resultParser, CacheControl cacheControl, String pRequestTag) {
        if (!isRequestValid(request)) {
            if (null != downListener) {
                // An invalid request never reaches the pool. The listener gets
                // ERROR_CLIENT_PARAM_INVALID with a null second argument, and with no listener the
                // call silently does nothing.
                downListener.onFailure(
                    new HttpError(ErrorType.ERROR_CLIENT_PARAM_INVALID, "request or url is invalid"), null);
            }
            return;
        }
        RequestTag requestTag;
        // An explicit tag wins over any tag already on the request and over the instance prefix.
        if (pRequestTag != null) {
            requestTag = new RequestTag(downListener, pRequestTag);
        } else {
            requestTag = createRequestTag(request, downListener);
        }
        // 给每个 Request 设置 Tag，通过这个 Tag 标识它来自哪里，用于请求的取消
        if (null != cacheControl) {
            // 给予 Request 设置缓存
            request = request.newBuilder().tag(requestTag).cacheControl(cacheControl).build();
        } else {
            request = request.newBuilder().tag(requestTag).build();
        }

        if (null == resultParser) {
            // With no parser given, a NoThingToDoParser is used instead.
            resultParser = new NoThingToDoParser();
        }
        getClient().enqueueRequest(request, resultParser);
    }

    /**
     * 描述:异步非阻塞请求.
     */
    public void enqueue(Request request, IResponseListener downListener, IResultParser resultParser, CacheControl cacheControl) {
        enqueue(request, downListener, resultParser, cacheControl, null);
    }

    /**
     * 描述:异步非阻塞请求.
     */
    public void enqueue(Request request, IResponseListener downListener, IResultParser resultParser) {
        enqueue(request, downListener, resultParser, null);
    }

    public void enqueue(Request request, IResponseListener downListener) {
        enqueue(request, downListener, null);
    }

    private RequestTag createRequestTag(Request request, IResponseListener downListener) {
        RequestTag requestTag;
        // Example: a request tagged "home" gets RequestTag(listener, "home"), so cancel("home")
        // stops it. An untagged request gets the instance prefix and is stopped by cancel().
        if (null != request.tag()) {
            // 如果 Request 本身带有 Tag 则尝试使用该 Tag
            Object tag = request.tag();
            // A tag equal to the request itself is treated as no real tag, so the instance prefix
            // is used.
            if (tag.equals(request)) {
                // Tag 与 Request 本身相同时，使用默认的 Tag
                requestTag = new RequestTag(downListener, requestTagPrefix);
            } else {
                requestTag = new RequestTag(downListener, tag.toString());
            }
        } else {
            requestTag = new RequestTag(downListener, requestTagPrefix);
        }
        return requestTag;
    }

    /**
     * 描述:取消某一类请求
     */
    public void cancel(String requestTag) {
        // Cancels the requests in the shared pool whose tag name matches, no matter which instance
        // sent them.
        getClient().cancelByTag(requestTag);
    }

    /**
     * 描述:取消本实例使用默认 Tag 发出的请求
     */
    public void cancel() {
        // Stops only requests tagged with this instance's prefix. Requests given an explicit tag,
        // or one of their own, are not affected.
        cancel(requestTagPrefix);
    }

    /**
     * 描述:全局取消所有请求
     */
    public static void cancelAll() {
        getClient().cancelAll();
    }

    private boolean isRequestValid(Request request) {
        // A request counts as valid only when its URL resolves to a java.net.URL with a non-empty
        // host.
        return request != null
            && request.url() != null
            && request.url().url() != null
            && !StringUtils.isEmpty(request.url().url().getHost());
    }

    /**
     * 通信失败异常上传路径
     */
    private static final String failureUploadUrl = "http://d.dcenter.example/datarelay/data/uploadFailureData?" +
        "time=%d&domain=%s";
}
