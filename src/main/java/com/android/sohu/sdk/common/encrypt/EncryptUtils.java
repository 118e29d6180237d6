/*
 * Encodes bytes as one-line Base64 (NO_WRAP adds no newlines); decrypt turns that text back into
 * the same bytes.
 */
package com.android.sohu.sdk.common.encrypt;

import android.util.Base64;

/**
 * 字节与文本互转，用于本地保存的 uid 和服务端下发的 key。只是 Base64 编码，不是加密
 */
public class EncryptUtils {

    public static String encrypt(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decrypt(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
