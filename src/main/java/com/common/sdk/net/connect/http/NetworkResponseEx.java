package com.common.sdk.net.connect.http;

/**
 * Raw body of a DaylilyRequest response, and the object parsed from it once there is one.
 */
public class NetworkResponseEx {
    public final byte[] data;
    private Object parsedData;

    public NetworkResponseEx(byte[] data) {
        this.data = data;
    }

    public Object getParsedData() {
        return parsedData;
    }

    public void setParsedData(Object parsedData) {
        this.parsedData = parsedData;
    }
}
