/*
 * Builds a URL by appending encoded key=value pairs, adding a separator only where one is needed.
 */
package com.android.sohu.sdk.common.toolbox;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 在 url 后追加查询参数，值做 UTF-8 编码，null 值记为空串
 */
public class UrlBuilder {
    private final StringBuilder url;

    public UrlBuilder(String url) {
        this.url = new StringBuilder(url);
    }

    public void addParam(String key, String value) {
        // For an empty builder last is 0, so a '?' is added and the result starts "?key=value".
        char last = url.length() == 0 ? 0 : url.charAt(url.length() - 1);
        if (url.indexOf("?") < 0) {
            url.append('?');
        } else if (last != '?' && last != '&') {
            url.append('&');
        }
        // A null key is not replaced the way a null value is.
        url.append(encode(key)).append('=').append(encode(value == null ? "" : value));
    }

    public void addParam(String key, long value) {
        addParam(key, String.valueOf(value));
    }

    public void addParam(String key, int value) {
        addParam(key, String.valueOf(value));
    }

    public String build() {
        return url.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The raw string is returned unencoded only if UTF-8 were unsupported.
            return s;
        }
    }
}
