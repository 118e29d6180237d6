/*
 * Outcome callback: onSuccessGid, or onFailureGid with a message.
 */
package com.sohu.sohuvideo.sdk.android.user;

public interface IGidListener {

    void onSuccessGid();

    void onFailureGid(String message);
}
