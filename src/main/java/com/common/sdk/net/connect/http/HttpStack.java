/*
 * A single call that sends a DaylilyRequest with extra headers and returns the raw HttpResponse,
 * or throws IOException.
 */
package com.common.sdk.net.connect.http;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Performs a DaylilyRequest over HTTP.
 */
public interface HttpStack {

    HttpResponse performRequest(DaylilyRequest request, Map<String, String> additionalHeaders) throws IOException;
}
