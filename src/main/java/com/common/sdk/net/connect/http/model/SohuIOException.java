package com.common.sdk.net.connect.http.model;

import java.io.IOException;

/**
 * Wraps a non-IO exception thrown inside an interceptor, so okhttp sees an IOException.
 */
public class SohuIOException extends IOException {

    public SohuIOException(Exception cause) {
        super(cause);
    }
}
