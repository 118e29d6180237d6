/*
 * Carries one VideoDetailDataType, fixed at construction and exposed only through getDataType,
 * with no setter.
 */
package com.sohu.sohuipc.player.holder;

import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;

public class DetailDataTypeHolder {
    private VideoDetailDataType dataType;
    
    public DetailDataTypeHolder(VideoDetailDataType dataType) {
        this.dataType = dataType;
    }

    public VideoDetailDataType getDataType() {
        return dataType;
    }
}
