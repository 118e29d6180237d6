/*
 * Single-method callback that takes one log message as a string.
 */
package com.sohu.jch.rloud.util;

public interface NBMLogCatCallBack {
    void logging(String msg);
}
