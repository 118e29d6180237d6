/*
 * Single callback receiving a status code as a string.
 */
package com.sohu.sohuipc.ui.callback;

/**
 * 用户过期监听
 * 
 */
public interface UserExpiredListener {

    void onUserExpried(String statusCode);
}
