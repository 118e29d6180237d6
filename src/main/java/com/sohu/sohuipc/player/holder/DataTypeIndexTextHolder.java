/*
 * Carries a VideoDetailDataType together with a text and a count, all set once in the constructor.
 * It has no setters.
 */
package com.sohu.sohuipc.player.holder;

import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;

public class DataTypeIndexTextHolder {
    private VideoDetailDataType dataType;
    private int count;
    private String text;

    /**
     * The constructor takes text before count, which is the reverse of the field order; keep this
     * in mind when calling it.
     */
    public DataTypeIndexTextHolder(VideoDetailDataType dataType, String text, int count) {
        this.dataType = dataType;
        this.count = count;
        this.text = text;
    }

    public VideoDetailDataType getDataType() {
        return dataType;
    }

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }
    
}
