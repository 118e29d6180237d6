/*
 * Decodes Base64 text to bytes via its UTF-8 bytes and the platform's DEFAULT flags; str must be
 * non-null.
 */
package com.android.sohu.sdk.common.encrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    public static byte[] decode(String str) throws UnsupportedEncodingException {
        return Base64.decode(str.getBytes("UTF-8"), Base64.DEFAULT);
    }
}
