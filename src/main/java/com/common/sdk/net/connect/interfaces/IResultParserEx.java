/*
 * Contract for turning a network response and its decoded text into a result object; it may fail
 * with remote or JSON errors.
 */
package com.common.sdk.net.connect.interfaces;

import com.common.sdk.net.connect.http.NetworkResponseEx;
import com.sohu.sohuvideo.sdk.android.models.RemoteException;

import org.json.JSONException;

public interface IResultParserEx {

	Object parse(NetworkResponseEx response, String decodeData) throws RemoteException, JSONException;
	
}
