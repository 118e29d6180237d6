/*
 * A Fresco network fetcher that downloads images with HttpURLConnection on its own executor. fetch
 * submits fetchStream and links cancellation to the submitted Future. fetchStream opens the URL,
 * following up to five redirects, hands the response stream to Fresco's callback and disconnects
 * afterwards. IOExceptions go to onFailure, and onFetchCompletion reports the final byte count to
 * traffic statistics.
 */
package com.sohu.sohuipc.control.d;

import android.net.Uri;

import com.common.sdk.net.connect.http.center.tools.HttpLog;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.sohu.trafficstatistics.util.TrafficStatisticUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpImageFetchProducer extends BaseNetworkFetcher<FetchState> {
    /**
     * Shared by all fetches. With the default fixed pool, at most that many downloads run at once
     * and the rest wait in the pool's queue.
     */
    private final ExecutorService executor;

    // default executor with a fixed pool of three threads
    public HttpImageFetchProducer() {
        this(Executors.newFixedThreadPool(3));
    }

    public HttpImageFetchProducer(ExecutorService mExecutorService) {
        executor = mExecutorService;
    }

    @Override
    public FetchState createFetchState(
            Consumer<EncodedImage> consumer,
            ProducerContext producerContext) {
        // A plain FetchState is enough because this fetcher keeps no per-request data beyond the
        // consumer and the context.
        return new FetchState(consumer, producerContext);
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        // The download runs on the executor, so fetch returns at once.
        final Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                fetchStream(fetchState, callback);
            }
        });
        fetchState.getContext().addCallbacks(
                new BaseProducerContextCallbacks() {
                    @Override
                    public void onCancellationRequested() {
                        // cancel(false) never interrupts a running download. It returns true only
                        // if the task had not already completed or been cancelled, and only then
                        // is Fresco told the fetch was cancelled.
                        if (future.cancel(false)) {
                            callback.onCancellation();
                        }
                    }
                });
    }

    void fetchStream(FetchState fetchState, NetworkFetcher.Callback callback) {
        HttpURLConnection connection = null;
        try {
            // Five is the redirect budget; each followed hop takes one from it.
            connection = openWithRedirects(fetchState.getUri(), 5);
            if (connection != null) {
                InputStream is = connection.getInputStream();
                // -1 tells Fresco the length is unknown. The finally block disconnects as soon as
                // onResponse returns, so the stream must be consumed inside that callback.
                callback.onResponse(is, -1);
            }
        } catch (IOException ioe) {
            // Only IOException is routed to onFailure; other exceptions propagate out of the task.
            callback.onFailure(ioe);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Opens an {@link HttpURLConnection}, following redirects.
     */
    private HttpURLConnection openWithRedirects(Uri uri, int maxRedirects) throws IOException {
        HttpURLConnection connection = openConnection(uri);
        int responseCode = connection.getResponseCode();
        if (isSuccessCode(responseCode)) {
            return connection;
        }
        // A redirect is followed only while the budget is above zero, a Location header is
        // present, and its scheme differs from the current URI's scheme. Every other case throws
        // IOException, using the too-many-redirects message when the budget is exactly 0.
        if (isRedirectCode(responseCode)) {
            String nextUriString = connection.getHeaderField("Location");
            // Each hop disconnects before the next request, so only the final successful
            // connection is returned open.
            connection.disconnect();
            // getHeaderField() may return null if there's no Location header, so let's handle that
            Uri nextUri = nextUriString == null ? null : Uri.parse(nextUriString);
            String originalScheme = uri.getScheme();
            if (maxRedirects > 0
                    && nextUri != null
                    && !nextUri.getScheme().equals(originalScheme)) {
                return openWithRedirects(nextUri, maxRedirects - 1);
            } else {
                String message = maxRedirects == 0
                        ? formatMessage("URL %s follows too many redirects", uri.toString())
                        : formatMessage(
                        "URL %s returned %d without a valid redirect", uri.toString(), responseCode);
                throw new IOException(message);
            }
        }

        // Neither 2xx nor a redirect: the connection is closed and the status code goes into the
        // exception message.
        connection.disconnect();
        throw new IOException(
                String.format("Image URL %s returned HTTP code %d", uri.toString(), responseCode));
    }

    static HttpURLConnection openConnection(Uri uri) throws IOException {
        // Uri and java.net.URL are separate types, so the URI is converted through its string
        // form.
        return (HttpURLConnection) new URL(uri.toString()).openConnection();
    }

    private static boolean isSuccessCode(int responseCode) {
        // Any 2xx status counts as success, for example 200 or 206; other statuses go to the
        // redirect check and then fail.
        return responseCode >= 200 && responseCode < 300;
    }

    private static boolean isRedirectCode(int responseCode) {
        // Treats 300, 301, 302, 303, 307 and 308 as redirects.
        switch (responseCode) {
            case HttpURLConnection.HTTP_MULT_CHOICE:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_SEE_OTHER:
            case 307: // TEMP_REDIRECT
            case 308: // PERMANENT_REDIRECT
                return true;
            default:
                return false;
        }
    }

    private static String formatMessage(String format, Object... args) {
        // Formats with the device's default locale.
        return String.format(Locale.getDefault(), format, args);
    }

    @Override
    public void onFetchCompletion(FetchState fetchState, int byteSize) {
        // Calls super first, then records traffic only when the URI is known and the byte count is
        // positive, so zero-byte completions are not counted.
        super.onFetchCompletion(fetchState, byteSize);
        if (fetchState != null && fetchState.getUri() != null) {
            if (byteSize > 0) {
                HttpLog.debug("url : " + fetchState.getUri().toString() + " : " + byteSize);
                TrafficStatisticUtil.recordImage(fetchState.getUri().toString(), byteSize);
            }
        }
    }
}
