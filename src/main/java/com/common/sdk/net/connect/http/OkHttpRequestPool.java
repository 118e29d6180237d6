/*
 * Wraps one OkHttpClient and runs HTTP calls either synchronously or on its dispatcher, delivering
 * each outcome to a listener on the main thread. An async call goes through enqueueRequest, then
 * the OkHttp callback, then buildSession, which reads the body once into JSON text and status
 * fields. The parser then runs, and the result goes to notifySuccess or notifyFailure. Failures of
 * eligible types are resent to a backup domain, and a failure-report GET is sent for the original
 * host. The RequestTag on a request carries both the listener and the string that cancelByTag
 * matches. When the executor's queue overflows, it calls back through queueFullWhenOffer, which
 * fails the rejected call with a queue-full error.
 */
package com.common.sdk.net.connect.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.center.tools.HttpLog;
import com.common.sdk.net.connect.http.interceptor.MobileStatisticInterceptor;
import com.common.sdk.net.connect.http.interceptor.RetryInterceptor;
import com.common.sdk.net.connect.http.interceptor.SohuCacheInterceptor;
import com.common.sdk.net.connect.http.interceptor.SohuCacheNetInterceptor;
import com.common.sdk.net.connect.http.interceptor.StaticDomains;
import com.common.sdk.net.connect.http.model.AppBaseInfo;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.http.model.RequestTag;
import com.common.sdk.net.connect.http.util.BlockingLimitedStackQueue;
import com.common.sdk.net.connect.interfaces.IQueueFull;
import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.common.sdk.net.connect.interfaces.IResultParser;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.json.JSONObject;

/**
 * 网络请求框架，支持重试，结果解析，失败备用域名链接替换，HTTP缓存
 *
 */
public class OkHttpRequestPool implements IQueueFull {

    protected static final int DEFAULT_CODE = 0;
    private static final String TAG = "OKHttpRequestPool";
    /**
     * Built once in the constructor and never replaced; the sync, async and cancel methods all go
     * through this client and its dispatcher.
     */
    private OkHttpClient client;
    protected Context context;

    /**
     * Static, so all pools share one main-looper handler; because success, failure and cancel
     * callbacks are all posted through it, listeners always run on the UI thread.
     */
    private static Handler MAIN_HANDLER = new Handler(
            Looper.getMainLooper());

    public final void postToMain(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public Context getContext() {
        return context;
    }

    public OkHttpRequestPool() {
        this(null, null);
    }

    /**
     * With no config and no context, as in the no-arg constructor, the client keeps OkHttp's
     * default dispatcher and gets no cache or extra interceptors.
     */
    public OkHttpRequestPool(Context context, SohuNetConfig config) {
        this.context = context;

        // A default config is built only when a context exists, because SohuNetConfig.Builder
        // needs one.
        if (null == config && null != context) {
            config = new SohuNetConfig.Builder(context).build();
        }

        Cache cache = null;
        List<Interceptor> interceptors = null;

        Dispatcher dispatcher = null;
        if (null != config) {
            cache = config.getCache(); //缓存

            interceptors = config.getInterceptors();

            // Core and max threads are equal, so the pool never grows past poolSize; extra calls
            // wait in the limited queue, which receives this pool as its IQueueFull.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    config.poolSize, config.poolSize,
                    0, TimeUnit.SECONDS, new BlockingLimitedStackQueue<>(config.poolQueueSize, this),
                    Util.threadFactory("OkHttp Dispatcher", false));

            dispatcher = new Dispatcher(executor);
            // Sized above pool plus queue so OkHttp's own limit does not hold calls back before
            // the executor does; for example poolSize 4 and poolQueueSize 10 give (10 + 4 + 1) * 2
            // = 30.
            dispatcher.setMaxRequests((config.poolQueueSize + config.poolSize + 1) * 2);
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        if (null != dispatcher) {
            builder.dispatcher(dispatcher);
        }

        // Config interceptors are added before the four built-in ones, so they run outermost and
        // see each request first.
        if (null != interceptors && interceptors.size() > 0) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        // Connect and read timeouts are both 10 seconds; a null cache leaves HTTP caching off.
        builder.cache(cache)
                .addInterceptor(new MobileStatisticInterceptor())
                .addInterceptor(new RetryInterceptor())
                .addInterceptor(new SohuCacheInterceptor())
                .addNetworkInterceptor(new SohuCacheNetInterceptor())
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS);

        //使用系统默认的https证书与域名校验
        trustAllSsl(builder); //ssl 选项

        client = builder.build();
    }

    //使用系统默认的ssl校验
    private static void trustAllSsl(OkHttpClient.Builder builder) {
        // Takes the first X509TrustManager from the platform default factory, since a null
        // KeyStore loads the system CA set, and installs it in a TLS context. If none is found or
        // anything throws, the builder keeps OkHttp's own default.
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);

            X509TrustManager trustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }

            if (null == trustManager) {
                return;
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            SSLSocketFactory ssfFactory = sslContext.getSocketFactory();

            builder.sslSocketFactory(ssfFactory, trustManager);
        } catch (Exception e) {
            HttpLog.error(e);
        }
    }

    /**
     * 同步请求，网络请求默认的备用域名
     */
    Response executeSyncWithBackup(Request request) {
        // The backup domain is tried only when the first call threw and so returned null; HTTP
        // error statuses are returned as they are. If the backup call throws, the outer catch
        // makes the result null.
        Response response = null;

        try {
            response = executeSyncRequest(request);

            //尝试的请求的备用域名
            if (null == response) {
                Request backupRequest = buildBackupRequest(request);

                if (null != backupRequest) {
                    response = client.newCall(backupRequest).execute();

                    //记录原链接请求失败的情况
                    enqueueRequest(buildFailureReportRequest(request), null);
                }
            }
        } catch (Exception e) {
            HttpLog.error(request, "backdomain sync request fail : " + e.getMessage(), e);
        }

        return response;
    }

    //同步请求
    private Response executeSyncRequest(Request request) {
        // Returns null only when execute throws; the caller treats null as a network failure.
        Response response = null;

        try {
            HttpLog.debug(request, "startSyncRequest : ");

            response = client.newCall(request).execute();

            HttpLog.debug(request, "startSyncRequest , response is " + response);
        } catch (Exception e) {
            HttpLog.error(request, "sync request fail : " + e.getMessage(), e);
        }

        return response;
    }

    //异步请求
    void enqueueRequest(Request request, final IResultParser parser) {
        // Requests without a RequestTag, such as the report requests built here, get a null
        // listener, and their results are dropped.
        Object tag = request.tag();

        final IResponseListener responseListener
                = null != tag && tag instanceof RequestTag ? ((RequestTag) tag).getListener() : null;

        try {
            HttpLog.debug(request, "startASyncRequest : ");
            // Both callbacks run on dispatcher threads; they only build the session and parse, and
            // delivery is posted to the main thread.
            client.newCall(request).enqueue(
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // With no listener, nothing is reported and no backup retry happens,
                            // because the retry lives in notifyFailure.
                            if (null == responseListener) {
                                HttpLog.debug(request, " listener is null");
                                return;
                            }

                            HttpError error = new HttpError(ErrorType.ERROR_DEFAULT_NET_FAILED, "Okhttp回调出错", e);
                            OkHttpSession session = buildSession(request, null);
                            notifyFailure(responseListener, parser, error, session, call);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Closing the response releases its connection, since no one else will
                            // read the body.
                            if (null == responseListener) {
                                HttpLog.debug(request, " listener is null");
                                if (null != response) {
                                    response.close();
                                }
                                return;
                            }

                            // buildSession consumes the body, so the parser gets the text through
                            // session.getJson() and must not read the body stream again.
                            OkHttpSession session = buildSession(request, response);

                            if (null != response) {
                                try {
                                    if (null == response.body()) {
                                        HttpError error
                                                = new HttpError(ErrorType.ERROR_SERVICE_EXCEPTION, "返回body数据为空");
                                        notifyFailure(responseListener, parser, error, session, call);
                                    } else {
                                        //解析数据
                                        Object object = parser.parse(response, session.getJson());

                                        // A null parse result counts as a parse failure, so it can
                                        // still trigger a backup-domain retry.
                                        if (null != object) {
                                            HttpLog.debug(request, " response success : " + response);
                                            notifySuccess(responseListener, object, session, call);
                                        } else {
                                            HttpError error = new HttpError(ErrorType.ERROR_DATA_PARSE, "数据解析返回结果为空");
                                            notifyFailure(responseListener, parser, error, session, call);
                                        }
                                    }
                                } catch (Exception e) {
                                    HttpLog.error(request, e);

                                    HttpError error = new HttpError(ErrorType.ERROR_DATA_PARSE, "数据解析出错", e);
                                    notifyFailure(responseListener, parser, error, session, call);
                                }
                            } else {
                                HttpLog.debug(request, "response is null");
                                HttpError error = new HttpError(ErrorType.ERROR_SERVICE_EXCEPTION, "response为空");
                                notifyFailure(responseListener, parser, error, session, call);
                            }
                        }

                    });
        } catch (Exception | Error e2) {
            // Anything thrown while creating or enqueuing the call becomes
            // ERROR_CLIENT_PARAM_INVALID with a null call; that type is excluded from backup
            // retry, and a null call skips the cancel check.
            HttpLog.error(request, e2);

            HttpError error = new HttpError(ErrorType.ERROR_CLIENT_PARAM_INVALID, e2.getMessage(), e2);
            OkHttpSession session = buildSession(request, null);

            notifyFailure(responseListener, parser, error, session, null);
        }
    }

    private void notifySuccess(final IResponseListener listener, final Object result,
                               final OkHttpSession session, final Call call) {
        // Cancellation is checked on the main thread at delivery time, so a call cancelled after
        // it finished reports onCancelled instead of onSuccess.
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (null != call && call.isCanceled()) {
                    HttpLog.debug(session.getRequest(), " request canceled ");
                    // notifyCancelled posts again, so the cancel callback runs one main-loop turn
                    // later.
                    notifyCancelled(listener, session);
                } else {
                    if (null != listener) {
                        listener.onSuccess(result, session);
                    }
                }
            }
        });
    }

    private void notifyFailure(final IResponseListener listener, final IResultParser parser,
                               final HttpError error, final OkHttpSession session, final Call call) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                // Same cancel check as in notifySuccess, so a cancelled call reports neither
                // failure nor backup retry.
                if (null != call && call.isCanceled()) {
                    HttpLog.debug(session.getRequest(), " request canceled ");
                    notifyCancelled(listener, session);
                } else {
                    HttpLog.error(session.getRequest(), "request fail : " + error.getDesc());
                    // A backup retry needs a parser, and the error must not be a bad parameter, a
                    // full queue or no network; queue-full failures from handleRejectedTask also
                    // pass a null parser.
                    ErrorType errorType = error.getErrorType();
                    //参数错误，队列满了等情况不在考虑备用域名重试
                    if (null != parser
                            && errorType != ErrorType.ERROR_CLIENT_PARAM_INVALID
                            && errorType != ErrorType.ERROR_QUEUE_FULL
                            && errorType != ErrorType.ERROR_NO_NET
                            && retryWithBackupDomain(session.getRequest(), parser)) {
                        // The listener is not told now; the backup request keeps the original tag,
                        // so the same listener receives the backup's result.
                        return;
                    }

                    if (null != listener) {
                        listener.onFailure(error, session);
                    }

                    // Runs only after a final failure, so failures that moved on to a backup retry
                    // are not reported here.
                    reportResponseDetails(session.getRequest(), session.getResponse(), session.getJson());
                }
            }
        });
    }

    private void notifyCancelled(final IResponseListener listener, final OkHttpSession session) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onCancelled(session);
                }
            }
        });
    }

    /**
     * 队列满的情况下
     */
    @Override
    public void queueFullWhenOffer(Object runnable) {
        // The queue hands over whatever it failed to offer; the cast assumes it is a Runnable.
        handleRejectedTask((Runnable) runnable);
    }

    public void handleRejectedTask(Runnable runnable) {
        try {
            // The rejected runnable is OkHttp's internal AsyncCall; its private request() method
            // is reached by reflection to recover the Request and its tag.
            Class<?> class_call = Class.forName("okhttp3.RealCall$AsyncCall");

            Method method = class_call.getDeclaredMethod("request");
            method.setAccessible(true);
            Object request = method.invoke(runnable);

            if (null != request) {
                Request request1 = (Request) request;
                // A tag that is not a RequestTag throws ClassCastException, and a null tag throws
                // NullPointerException at getListener; both land in the catch, which only logs.
                RequestTag tag = (RequestTag) request1.tag();

                OkHttpSession session = new OkHttpSession();
                session.setRequest(request1);

                HttpError error = new HttpError(ErrorType.ERROR_QUEUE_FULL, "队列满");
                // A null parser rules out a backup retry, and a null call skips the cancel check.
                notifyFailure(tag.getListener(), null, error, session, null);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    //构建上下文环境，供外界处理错误信息
    private OkHttpSession buildSession(Request request, Response response) {
        // The response may be null, as in onFailure; the session then carries only the request.
        OkHttpSession session = new OkHttpSession();
        session.setRequest(request);
        session.setResponse(response);

        parseSessionBody(session, response);

        return session;
    }

    private void parseSessionBody(OkHttpSession session, Response response) {
        if (null == response || null == response.body()) {
            return;
        }

        try {
            // string() reads and closes the body once; afterwards the session's JSON text is the
            // only copy.
            String json = response.body().string();
            session.setJson(json);

            // For a body like {"status":200,"statusText":"ok"}, code becomes 200 and msg "ok", and
            // the error code is left unset. Non-JSON text throws and is logged, but the raw text
            // is already stored.
            if (StringUtils.isNotBlank(json)) {
                JSONObject object = new JSONObject(json);

                if (object.has("status")) {
                    session.setCode(object.getInt("status"));
                }

                if (object.has("statusText")) {
                    session.setMsg(object.getString("statusText"));
                }

                if (object.has("errorCode")) {
                    session.setErrorCode(object.getInt("errorCode"));
                }
            }
        } catch (Exception e) {
            HttpLog.error(e);
        }
    }

    //使用备用域名进行重试
    private boolean retryWithBackupDomain(Request request, IResultParser parser) {
        // Returns true only when a backup request was built and enqueued; the original host's
        // failure report is then sent as well.
        Request backupRequest = buildBackupRequest(request);
        boolean retry = false;

        if (null != backupRequest) {
            enqueueRequest(backupRequest, parser);
            retry = true;

            //记录原链接请求失败的情况
            enqueueRequest(buildFailureReportRequest(request), null);
        }

        return retry;
    }

    //获取备用请求的request, 返回request即为可以使用的备用域名,
    private Request buildBackupRequest(Request request) {
        // Returns null unless a backup domain is configured and the request's host is one of the
        // replaceable domains.
        String url = request.url().toString();

        // The host is taken after static-domain rewriting, so it matches the URL that is rewritten
        // further down.
        String domain = getDomain(request);
        Request backupRequest = null;

        if (StringUtils.isBlank(domain)) {
            return backupRequest;
        }

        if (StringUtils.isBlank(domain)) {
            return backupRequest;
        }

        //没有备用域名时
        if (StringUtils.isBlank(OkhttpManager.getBackupDomain())) {
            return backupRequest;
        }

        //不存在可以替换的域名
        if (CollectionUtils.isEmpty(OkhttpManager.getReplacableDomains())
                || !OkhttpManager.getReplacableDomains().contains(domain)) {
            return backupRequest;
        }

        // The same static rewrite that getDomain applied is done to the URL here, so the domain
        // text is found in it.
        String newUrl = useStaticDomains() ? StaticDomains.replaceStaticDomain(url) : url;

        // String.replace swaps every occurrence of the host text, including any inside the path or
        // query.
        newUrl = newUrl.replace(domain, OkhttpManager.getBackupDomain());

        // newBuilder keeps the method, headers, body and tag, so only the URL changes.
        backupRequest = request.newBuilder().url(newUrl).build();

        LogUtils.d("OKHttpRequestPoolSCJ", "request after replace : " + backupRequest.url().toString());

        return backupRequest;
    }

    //获取地址的域名部分
    private String getDomain(Request request) {
        if (null == request) {
            return null;
        }

        // useStaticDomains always returns true, so the host comes from the statically rewritten
        // URL.
        return useStaticDomains() ? request
                .newBuilder().url(StaticDomains.replaceStaticDomain(request.url().toString())).build().url().host()
                : request.url().host();
    }

    //记录原链接请求失败的情况
    private static final String UPLOAD_REPORT_URL = "http://cdn.report.example/datarelay/data/uploadFailureData?time=%d&domain=%s&netType=%s&signal=%d&pmodel=%s&osType=0";

    /**
     * Builds a GET to the report endpoint carrying the failing host, network type, signal and
     * device model.
     */
    private Request buildFailureReportRequest(Request request) {
        String netType = NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType(context));
        int signal = getSignalStrength();
        String model = Build.MODEL;
        // In seconds, to fit the %d time parameter.
        long currentTime = System.currentTimeMillis()/1000;

        String url = String.format(UPLOAD_REPORT_URL, currentTime, getDomain(request), netType, signal, model);
        // No tag is set, so its result is dropped by enqueueRequest.
        Request failureRequet = new Request.Builder().url(url).get().build();

        return failureRequet;
    }

    private int getSignalStrength() {
        int signal;

        // On Wi-Fi the value comes from getWIFISignal, otherwise from getDBM.
        if (NetworkUtils.isWifi(context)) {
            signal = NetworkUtils.getWIFISignal(context);
        } else {
            signal = NetworkUtils.getDBM();
        }

        return signal;
    }

    //上报请求情况
    private void reportResponseDetails(Request request, Response response, String json) {
        // Posts failure details for the final failed request; every exit without posting is a
        // silent return.
        try {
            AppBaseInfo baseInfo = OkhttpManager.getBaseInfo();

            if (null == baseInfo) {
                return;
            }

            String partNo = baseInfo.getParterNo();

            // Reports only for these two partner numbers.
            if (!("680".equals(partNo) || "6581".equals(partNo))) {
                return;
            }

            String url = request.url().url().toString();

            String host = URI.create(url).getHost();

            // Skips requests to the collection host itself, so a failure of the report post cannot
            // trigger another report.
            if ("u.collect.example".equals(host)
                    || url.startsWith("http://u.collect.example")) {
                return;
            }

            // A uid is required because it is sent as the uuid field.
            if (StringUtils.isBlank(baseInfo.getUid())) {
                return;
            }

            FormBody.Builder formBuilder = new FormBody.Builder()
                    .add("uuid", baseInfo.getUid())
                    .add("domian", host);

            // With no response, only uuid and host are sent.
            if (null != response) {
                formBuilder.add("statusCode", String.valueOf(response.code()));

                JSONObject object = new JSONObject();
                object.put("originUrl", request.url().url().toString());

                // The body was read into the session when it was built.
                if (null != json) {
                    object.put("res", json);
                }

                Headers headers = response.headers();
                // Each header's value list is stored as its toString; a header with values a and b
                // becomes "[a, b]".
                Map<String, List<String>> headerMap = headers.toMultimap();

                Set<String> keySet = headerMap.keySet();

                JSONObject headerObject = new JSONObject();

                for (String key : keySet) {
                    headerObject.put(key, headerMap.get(key).toString());
                }

                object.put("headers", headerObject);

                formBuilder.add("info", object.toString());
            }

            FormBody formBody = formBuilder.build();

            Request post = new Request.Builder()
                    .url("http://u.collect.example/post")
                    .post(formBody)
                    .build();

            // Sent with no tag and no parser, so its own outcome is ignored.
            enqueueRequest(post, null);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * 根据传入的Tag来取消请求
     */
    public void cancelByTag(String tag) {
        // Cancels every queued or running call whose RequestTag string equals the given tag; a
        // blank tag cancels nothing.
        if (null == client
                || StringUtils.isBlank(tag)) {
            return;
        }

        //处理等待队列中的请求
        for (Call call : client.dispatcher().queuedCalls()) {
            // Queued calls are cancelled before running ones; both lists are snapshots taken from
            // the dispatcher.
            cancelIfTagMatches(call, tag);
        }

        //处理正在执行的请求
        for (Call call : client.dispatcher().runningCalls()) {
            cancelIfTagMatches(call, tag);
        }
    }

    private void cancelIfTagMatches(Call call, String tag) {
        // Calls without a RequestTag, such as report requests, never match.
        Object objTag = call.request().tag();

        if (null != objTag
                && objTag instanceof RequestTag
                && tag.equals(((RequestTag) objTag).getTag())) {
            call.cancel();
        }
    }

    /**
     * Cancels every dispatcher call, including untagged report requests and backup retries.
     */
    public void cancelAll() {
        if (null != client) {
            client.dispatcher().cancelAll();
        }
    }

    //是否对请求地址做静态域名替换
    public static boolean useStaticDomains() {
        // Always true, so getDomain and buildBackupRequest always apply
        // StaticDomains.replaceStaticDomain.
        return true;
    }
}
