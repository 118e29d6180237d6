package com.common.sdk.net.connect.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request once more when it fails with an IOException, unless the call was cancelled.
 */
public class RetryInterceptor implements Interceptor {
    private static final int MAX_RETRY_COUNT = 1;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        int retryCount = 0;
        while (true) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                if (retryCount >= MAX_RETRY_COUNT || chain.call().isCanceled()) {
                    throw e;
                }
                retryCount++;
            }
        }
    }
}
