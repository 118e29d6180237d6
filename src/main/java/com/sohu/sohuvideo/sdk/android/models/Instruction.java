package com.sohu.sohuvideo.sdk.android.models;

import java.io.Serializable;

/**
 * One statistics key (encrypted) and the server time in seconds at which it ends.
 */
public class Instruction implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private long end;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
