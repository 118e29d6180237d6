package com.common.sdk.net.connect.http.center;

/**
 * Outcome category of a request, carried by HttpError and passed to data listeners.
 */
public enum ErrorType {
    SUCCESS,
    ERROR_CLIENT_PARAM_INVALID,
    ERROR_NO_NET,
    ERROR_QUEUE_FULL,
    ERROR_DEFAULT_NET_FAILED,
    ERROR_SERVICE_EXCEPTION,
    ERROR_DATA_PARSE
}
