/*
 * Sends DaylilyRequests through one shared HttpClientStack. The async path checks connectivity,
 * runs the call on a fixed pool, decodes the body, optionally parses it and posts the outcome to
 * the main looper. The sync path does the same HTTP work on the caller's thread and returns text
 * or null. startResponseRequestSync is the common step; it collapses cancellation, exceptions and
 * non-2xx statuses into null.
 */
package com.common.sdk.net.connect.http.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.common.sdk.net.connect.http.DaylilyRequest;
import com.common.sdk.net.connect.http.HttpClientStack;
import com.common.sdk.net.connect.http.HttpStack;
import com.common.sdk.net.connect.http.NetworkResponseEx;
import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.center.tools.HttpLog;
import com.common.sdk.net.connect.http.model.DataSession;
import com.common.sdk.net.connect.interfaces.IDataCacheListener;
import com.common.sdk.net.connect.interfaces.IDataResponseListener;
import com.common.sdk.net.connect.interfaces.IResultParserEx;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Runs DaylilyRequests through an HttpClientStack: asynchronous ones on a small pool with the
 * result posted to the main thread, synchronous ones on the calling thread. A cancelled request
 * gets no callback.
 */
public class RequestEngine {
    /**
     * At most three async requests run at once; the rest wait in the executor's queue.
     */
    private static final int POOL_SIZE = 3;
    private static RequestEngine instance;
    /**
     * While this is null the offline check is skipped and every async request goes straight to the
     * pool.
     */
    private static Context appContext;

    /**
     * The stack, pool and handler belong to the singleton, so every caller shares them.
     */
    private final HttpStack httpStack = new HttpClientStack(new DefaultHttpClient());
    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestEngine() {
    }

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Synchronized so that two threads calling first cannot each build an engine with its own
     * pool.
     */
    public static synchronized RequestEngine getInstance() {
        if (instance == null) {
            instance = new RequestEngine();
        }
        return instance;
    }

    public void startRequestAsync(final DaylilyRequest request, final IDataResponseListener listener,
                                  final IResultParserEx parser, IDataCacheListener cacheListener) {
        final DataSession session = new DataSession();
        session.setRequest(request);
        // Offline is reported through the same posted callback as other failures, so the listener
        // still runs on the main thread and the pool is not used.
        if (appContext != null && !NetworkUtils.isOnline(appContext)) {
            deliverFailure(request, listener, ErrorType.ERROR_NO_NET, session);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Null here means cancelled before sending, an exception, or a status outside 2xx;
                // all of these become ERROR_DEFAULT_NET_FAILED.
                NetworkResponseEx response = startResponseRequestSync(request, null);
                if (response == null) {
                    deliverFailure(request, listener, ErrorType.ERROR_DEFAULT_NET_FAILED, session);
                    return;
                }
                Object result = null;
                try {
                    // Without a parser the decoded text is the result; with one, the parser gets
                    // the raw response and the text. A thrown exception leaves result null, so it
                    // becomes ERROR_DATA_PARSE. An empty body without a parser decodes to "",
                    // which is not null and so counts as success.
                    result = parser == null ? decode(response) : parser.parse(response, decode(response));
                } catch (Exception e) {
                    HttpLog.error(e);
                }
                if (result == null) {
                    deliverFailure(request, listener, ErrorType.ERROR_DATA_PARSE, session);
                    return;
                }
                response.setParsedData(result);
                final Object data = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation is checked again at delivery, so a request cancelled while
                        // it was in flight gets no callback.
                        if (!request.isCanceled() && listener != null) {
                            listener.onSuccess(data, session);
                        }
                    }
                });
            }
        });
    }

    public String startRequestSync(DaylilyRequest request, IDataCacheListener cacheListener) {
        NetworkResponseEx response = startResponseRequestSync(request, cacheListener);
        // The sync path returns the undecoded failure as null, with no error type.
        return response == null ? null : decode(response);
    }

    /**
     * Returns null when the request is cancelled, fails, or answers with a status outside 2xx.
     */
    public NetworkResponseEx startResponseRequestSync(DaylilyRequest request, IDataCacheListener cacheListener) {
        // Only cancellation before sending is caught here; a later one is caught by the delivery
        // check.
        if (request.isCanceled()) {
            return null;
        }
        try {
            HttpResponse httpResponse = httpStack.performRequest(request, null);
            int status = httpResponse.getStatusLine().getStatusCode();
            HttpEntity entity = httpResponse.getEntity();
            // The body is read before the status check, and a missing entity becomes an empty
            // array; a 204 gives empty data, while 304 or 404 gives null.
            byte[] data = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
            if (status < 200 || status > 299) {
                HttpLog.debug(request.getUrl() + " returned status " + status);
                return null;
            }
            return new NetworkResponseEx(data);
        } catch (Exception e) {
            HttpLog.error(e);
            return null;
        }
    }

    private String decode(NetworkResponseEx response) {
        try {
            // Falls back to the platform default charset if DaylilyRequest.ENCODING is not
            // supported.
            return new String(response.data, DaylilyRequest.ENCODING);
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    /**
     * Posts to the main looper and applies the same cancellation and null-listener check as the
     * success path.
     */
    private void deliverFailure(final DaylilyRequest request, final IDataResponseListener listener,
                                final ErrorType errorType, final DataSession session) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled() && listener != null) {
                    listener.onFailure(errorType, session);
                }
            }
        });
    }
}
