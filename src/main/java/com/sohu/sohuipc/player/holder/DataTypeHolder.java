/*
 * Carries one VideoDetailDataType, set in the constructor and read back through its getter; there
 * is no setter.
 */
package com.sohu.sohuipc.player.holder;

import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;

public class DataTypeHolder {
    private VideoDetailDataType dataType;
    
    public DataTypeHolder(VideoDetailDataType dataType) {
        this.dataType = dataType;
    }

    public VideoDetailDataType getDataType() {
        return dataType;
    }
}
