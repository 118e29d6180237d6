/*
 * Measures each Fresco request from its start callback to its success, failure or cancellation
 * callback and logs the time. The start time is stored under the request id and removed when the
 * request ends. Only the request-level callbacks do work; the producer callbacks are empty.
 */
package com.common.sdk.net.connect.fresco;

import android.os.SystemClock;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs each Fresco request's start and end, with its duration, through LogUtils. Producer
 * steps are not logged.
 */
public class CustomRequestLoggingListener implements RequestListener {
    private static final String TAG = "FrescoRequest";

    /**
     * Holds one entry per request that has started and not yet ended; the four request callbacks
     * share it, and they are synchronized because HashMap is not thread-safe.
     */
    private final Map<String, Long> startTimes = new HashMap<String, Long>();

    @Override
    public synchronized void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        startTimes.put(requestId, SystemClock.elapsedRealtime());
        LogUtils.d(TAG, "start " + requestId + " " + request.getSourceUri() + (isPrefetch ? " (prefetch)" : ""));
    }

    @Override
    public synchronized void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        LogUtils.d(TAG, "success " + requestId + " in " + elapsed(requestId) + " ms: " + request.getSourceUri());
    }

    @Override
    public synchronized void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        LogUtils.e(TAG, "failure " + requestId + " in " + elapsed(requestId) + " ms: " + request.getSourceUri(), throwable);
    }

    @Override
    public synchronized void onRequestCancellation(String requestId) {
        LogUtils.d(TAG, "cancelled " + requestId + " after " + elapsed(requestId) + " ms");
    }

    @Override
    public void onProducerStart(String requestId, String producerName) {
    }

    @Override
    public void onProducerEvent(String requestId, String producerName, String eventName) {
    }

    @Override
    public void onProducerFinishWithSuccess(String requestId, String producerName, Map<String, String> extraMap) {
    }

    @Override
    public void onProducerFinishWithFailure(String requestId, String producerName, Throwable t, Map<String, String> extraMap) {
    }

    @Override
    public void onProducerFinishWithCancellation(String requestId, String producerName, Map<String, String> extraMap) {
    }

    /**
     * No producer callback reads extraMap, so there is no need to build one.
     */
    @Override
    public boolean requiresExtraMap(String requestId) {
        return false;
    }

    private long elapsed(String requestId) {
        // remove clears the entry, so a second end event for the same id, or an end with no
        // recorded start, gets -1.
        Long start = startTimes.remove(requestId);
        // For example, a start at 1000 and a success at 1350 (elapsedRealtime) logs 350 ms.
        return start == null ? -1 : SystemClock.elapsedRealtime() - start;
    }
}
