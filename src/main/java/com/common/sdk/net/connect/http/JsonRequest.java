package com.common.sdk.net.connect.http;

import java.nio.charset.Charset;

/**
 * A DaylilyRequest that sends a JSON string as its body.
 */
@SuppressWarnings("rawtypes")
public class JsonRequest extends DaylilyRequest{
	
	/** JSON body string */
	private String bodyJson;
	
	public JsonRequest(String url, int method) {
        super(url, method);
    }
	
	/**
	 * Must be called before the body is read, because getBody dereferences this string.
	 */
	public void setBodyJson(String bodyJson){
		this.bodyJson = bodyJson;
	}

	@Override
	public byte[] getBody() {
		// The body is always encoded as UTF-8.
		return  bodyJson.getBytes(Charset.forName("UTF-8"));
	}
}
