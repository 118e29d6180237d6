package com.common.sdk.net.connect.http;

/**
 * 10 s connect and read timeouts, the same as the okhttp client's.
 */
public class DefaultRetryPolicy implements RetryPolicy {
    private static final int DEFAULT_TIMEOUT_MS = 10000;

    private final int currentTimeoutMs = DEFAULT_TIMEOUT_MS;
    private final int readTimeoutMs = DEFAULT_TIMEOUT_MS;

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public int getReadTimeout() {
        return readTimeoutMs;
    }
}
