package com.common.sdk.net.connect.http;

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
		// String.getBytes() encodes with the platform default charset.
		return  bodyJson.getBytes();
	}
}
