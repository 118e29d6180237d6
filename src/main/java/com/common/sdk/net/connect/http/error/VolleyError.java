package com.common.sdk.net.connect.http.error;

import com.common.sdk.net.connect.http.NetworkResponseEx;

/**
 * Base error of the DaylilyRequest path. Unchecked, since request bodies are built where no
 * checked exception is declared.
 */
public class VolleyError extends RuntimeException {
    public final NetworkResponseEx networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponseEx response) {
        networkResponse = response;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(String message, Exception cause) {
        super(message, cause);
        networkResponse = null;
    }
}
