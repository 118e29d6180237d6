/*
 * Parser that ignores the response and returns the decoded text unchanged as its result.
 */
package com.common.sdk.net.connect.interfaces.impl;

import com.common.sdk.net.connect.http.NetworkResponseEx;
import com.common.sdk.net.connect.interfaces.IResultParserEx;

public class DoNothingParser implements IResultParserEx{
	
	@Override
	public Object parse(NetworkResponseEx response, String decodeData) {
		return decodeData;
	}
	
}
