/*
 * Outcome callback: a status code with either data or a message.
 */
package com.sohu.sohuvideo.sdk.android.user;

public interface IBaseListener {

    void onSuccess(int statusCode, Object data);

    void onFailure(int statusCode, String message);
}
