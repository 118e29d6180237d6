package com.common.sdk.net.connect.http.center.tools;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import okhttp3.Request;

public class HttpLog {
	
	private static final String LOG_TAG = "VideoOKHttp";

	/**
	 * Concatenating with an empty string lets a null message log as "null".
	 */
	public static void debug(String msg) {
		LogUtils.d(LOG_TAG, "" + msg);
	}
	
	public static void debug(Request req, String msg) {
		LogUtils.d(LOG_TAG + describeRequest(req), "" + msg);
	}

	public static void error(Throwable err) {
		LogUtils.e(LOG_TAG, err.toString(), err);
	}
	
	public static void error(Request req, String msg) {
		LogUtils.e(LOG_TAG + describeRequest(req), msg);
	}
	
	public static void error(Request req, Throwable err) {
		LogUtils.e(LOG_TAG + describeRequest(req), err.toString(), err);
	}
	
	public static void error(Request req, String msg, Throwable err) {
		LogUtils.e(LOG_TAG + describeRequest(req), msg, err);
	}
	
	/**
	 * A null request gives the suffix "_null". Otherwise the suffix is "_", req.url().encodedPath(), "_" and
	 * the hash code, so lines from one request share a tag.
	 */
	private static String describeRequest(Request req) {
		return (req == null) ? "_null" : ("_" + req.url().encodedPath()
				+ "_" + req.hashCode());
	}
}
