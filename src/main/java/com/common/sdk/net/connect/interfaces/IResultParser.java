package com.common.sdk.net.connect.interfaces;

import okhttp3.Response;

/**
 * Turns an okhttp response and its body text into the result object. A null result or an
 * exception counts as a parse error.
 */
public interface IResultParser {

    Object parse(Response response, String content) throws Exception;
}
