package com.common.sdk.net.connect.interfaces.impl;

import com.common.sdk.net.connect.interfaces.IResultParser;

import okhttp3.Response;

/**
 * Returns the body text unchanged and ignores the response.
 */
public class NoThingToDoParser implements IResultParser {

    @Override
    public Object parse(Response response, String content) {
        return content;
    }
}
