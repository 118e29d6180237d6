package com.common.sdk.net.connect.http;

/**
 * Timeouts of a DaylilyRequest, in milliseconds.
 */
public interface RetryPolicy {

    int getCurrentTimeout();

    int getReadTimeout();
}
