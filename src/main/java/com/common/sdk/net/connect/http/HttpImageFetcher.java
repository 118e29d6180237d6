/*
 * Downloads images for the Fresco image pipeline over HttpURLConnection, using a small private
 * thread pool. fetch hands each download to the executor and registers a hook so that a cancelled
 * request can be dropped before it starts. The worker opens the connection through a recursive
 * helper that follows redirects up to MAX_REDIRECTS times. It then passes the stream to the
 * pipeline callback and disconnects. A non-2xx result becomes an IOException reported through
 * onFailure. When the pipeline reports completion, a positive byte count is logged and recorded as
 * image traffic.
 */
package com.common.sdk.net.connect.http;

import android.net.Uri;

import com.common.sdk.net.connect.http.center.tools.HttpLog;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.sohu.trafficstatistics.util.TrafficStatisticUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Network fetcher that uses HttpURLConnection.
 */
public class HttpImageFetcher extends BaseNetworkFetcher<FetchState> {

    public HttpImageFetcher() {
        // The default pool has THREAD_POOL_SIZE (3) threads, so at most three downloads run at
        // once and later ones wait in the executor's queue.
        this(Executors.newFixedThreadPool(THREAD_POOL_SIZE));
    }

    public HttpImageFetcher(final ExecutorService executor) {
        mExecutor = executor;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer,
                              ProducerContext producerContext) {
        return new FetchState(consumer, producerContext);
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        // The download runs on the executor so that the pipeline thread calling fetch never blocks
        // on network I/O.
        final Future<?> future = mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                downloadImage(fetchState, callback);
            }
        });
        fetchState.getContext().addCallbacks(
                new com.facebook.imagepipeline.producers.BaseProducerContextCallbacks() {
                    @Override
                    public void onCancellationRequested() {
                        // cancel(false) returns true only if the task has not started yet. A
                        // running download is not interrupted and reports its own result, so
                        // onCancellation fires only for downloads that never ran.
                        if (future.cancel(false)) {
                            callback.onCancellation();
                        }
                    }
                });
    }

    void downloadImage(FetchState fetchState, NetworkFetcher.Callback callback) {
        HttpURLConnection connection = null;
        try {
            connection = openConnectionWithRedirects(fetchState.getUri(), MAX_REDIRECTS);
            if (connection != null) {
                // The length -1 means unknown. The stream must be fully consumed inside
                // onResponse, because the finally block disconnects as soon as onResponse returns.
                callback.onResponse(connection.getInputStream(), -1);
            }
        } catch (IOException ioe) {
            // Every I/O error lands here and is reported once, including the IOExceptions raised
            // for bad status codes and rejected redirects.
            callback.onFailure(ioe);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns a connection whose status is 2xx, or throws. For a redirect it disconnects the
     * current connection before it recurses with one fewer redirect allowed. Example: with 5
     * allowed, a chain of six redirects reaches its sixth redirect response with 0 remaining and
     * fails with the too-many-redirects message.
     */
    private HttpURLConnection openConnectionWithRedirects(Uri uri, int numRedirectsRemaining) throws IOException {
        HttpURLConnection connection = openConnection2(uri);
        // getResponseCode sends the request and waits for the status line.
        int responseCode = connection.getResponseCode();
        if (!isSuccessCode(responseCode)) {
            if (isRedirectCode(responseCode)) {
                String redirectUrl = connection.getHeaderField("Location");
                connection.disconnect();
                Uri redirectUri = (redirectUrl == null) ? null : Uri.parse(redirectUrl);
                String originalScheme = uri.getScheme();
                // A redirect is followed only when redirects remain, the Location header parsed to
                // a URI, and the scheme comparison passes. Anything else drops into the error
                // branch.
                if (numRedirectsRemaining > 0 && redirectUri != null && !(redirectUri.getScheme().equals(originalScheme))) {
                    connection = openConnectionWithRedirects(redirectUri, numRedirectsRemaining - 1);
                } else {
                    // With zero remaining the budget is used up. Otherwise the Location header was
                    // missing or the target was not accepted.
                    String message = (numRedirectsRemaining == 0)
                            ? formatMessage("URL %s follows too many redirects", uri.toString())
                            : formatMessage("URL %s returned %d without a valid redirect", uri.toString(), responseCode);
                    throw new IOException(message);
                }
            } else {
                // The code is neither a success nor a redirect, so the connection is released
                // before the exception carries the code.
                connection.disconnect();
                throw new IOException(String.format("Image URL %s returned HTTP code %d", uri.toString(), responseCode));
            }
        }
        return connection;
    }

    static HttpURLConnection openConnection2(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        // openConnection only creates the connection object. Nothing is sent until getResponseCode
        // runs, and the cast expects an http or https URI.
        return (HttpURLConnection)url.openConnection();
    }

    private static boolean isSuccessCode(int code) {
        // Only 200 to 299 counts as success. For example, 204 passes, but 304 falls through to the
        // plain HTTP-code error because it is not in the redirect list.
        return (code >= 200 && code < 300);
    }

    private static boolean isRedirectCode(int code) {
        // Accepts 300, 301, 302 and 303 from HttpURLConnection's constants. It also accepts 307
        // and 308, which that class has no constants for, so they are defined below.
        switch (code) {
            case HttpURLConnection.HTTP_MULT_CHOICE:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_SEE_OTHER:
            case TEMPORARY_REDIRECT_CODE:
            case PERMANENT_REDIRECT_CODE:
                return true;
            default:
                return false;
        }
    }

    private static String formatMessage(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    @Override
    public void onFetchCompletion(FetchState fetchState,
                                  int byteSize) {
        super.onFetchCompletion(fetchState,byteSize);
        // Only a positive size is logged and counted. A zero-byte completion, or one without a
        // URI, records no traffic.
        if(fetchState != null && fetchState.getUri() != null && byteSize > 0){

            HttpLog.debug("url : "+fetchState.getUri().toString()+" : "+byteSize);
            //记录图片流量
            TrafficStatisticUtil.recordImage(fetchState.getUri().toString(),byteSize);
        }
    }

    public static final int TEMPORARY_REDIRECT_CODE = 307;
    public static final int PERMANENT_REDIRECT_CODE = 308;
    private static final int THREAD_POOL_SIZE = 3;
    private static final int MAX_REDIRECTS = 5;
    /**
     * A single executor serves every fetch made through this instance.
     */
    private final ExecutorService mExecutor;
}
