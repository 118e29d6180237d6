/*
 * Gives access to start-up identity values, lets the guid be set and user info cleared, and holds
 * the share network-error dialog flag.
 */
package com.sohu.sohuvideo.sdk.android.interfaces;

public interface IInitialParam {
	public String getGuid();

	public void setGuid(String guid);

	public String getEnterId();

	public String getStartId();

	public boolean isNewUser();

	public void clearUserInfo();

	/**
	 * 分享单独展示网络错误的对话框
	 */
	public void setShouldShowDialog(boolean should);

	/**
	 * 查询是否需要在分享时，单独展示网络错误和展示对话框
	 */
	public boolean isShouldShowDialog();

}
