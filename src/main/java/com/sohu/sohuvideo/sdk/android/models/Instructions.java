package com.sohu.sohuvideo.sdk.android.models;

import java.io.Serializable;
import java.util.List;

/**
 * The server time in seconds and the keys valid around it. Kept serialized in preferences.
 */
public class Instructions implements Serializable {

    private static final long serialVersionUID = 1L;

    private long current;
    private List<Instruction> list;

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public List<Instruction> getList() {
        return list;
    }

    public void setList(List<Instruction> list) {
        this.list = list;
    }
}
