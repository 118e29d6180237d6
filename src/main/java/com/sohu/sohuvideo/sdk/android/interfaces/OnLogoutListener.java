/*
 * Receives a logout outcome: success, failure or expired user, the last two with a message.
 */
package com.sohu.sohuvideo.sdk.android.interfaces;

public interface OnLogoutListener {

	/**
	 * 注销百分成功
	 */
	public void onLogoutSuccess();

	/**
	 * 注销百分失败
	 */
	public void onLogoutFailed(String message);

	/**
	 * 百分超时
	 */
	public void onLogoutUserExpired(String message);
}
