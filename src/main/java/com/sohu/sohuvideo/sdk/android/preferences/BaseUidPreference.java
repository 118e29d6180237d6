/*
 * Keeps a uid string and an uploaded-or-not flag in the "uid" preference file, with a getter and
 * an updater for each one.
 */
package com.sohu.sohuvideo.sdk.android.preferences;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.BasePreference;

public class BaseUidPreference extends BasePreference {

	protected static final String FILE_NAME = "uid";
	protected static final String KEY_V470_UID = "v470_uid";
	protected static final String KEY_V470_UPLOAD_STATE = "upload_state";
	protected static final int V470_UPLOAD_FAIL = 0;
	protected static final int V470_UPLOAD_SUCCESS = 1;
	protected static final String DEFAULT_STRING = "";
	
	public BaseUidPreference(Context context) {
		super(context, FILE_NAME);
	}
	
	public String getV470Uid() {
		return getString(KEY_V470_UID, DEFAULT_STRING);
	}
	
	public boolean updateV470Uid(String uid) {
		return updateValue(KEY_V470_UID, uid);
	}
	
	/**
	 * The state is stored as an int, and a missing key reads as 0. So this returns true only when
	 * exactly 1 is stored, which is the value the updater writes for success.
	 */
	public boolean isUploadV470UidSuccess() {
		return getInt(KEY_V470_UPLOAD_STATE, V470_UPLOAD_FAIL) == V470_UPLOAD_SUCCESS;
	}
	
	public boolean updateUploadV470UidState(boolean isSuccess) {
		return updateValue(KEY_V470_UPLOAD_STATE, isSuccess ? V470_UPLOAD_SUCCESS : V470_UPLOAD_FAIL);
	}

	@Override
	protected void initPreferenceChanges() {

	}
	
	
}
