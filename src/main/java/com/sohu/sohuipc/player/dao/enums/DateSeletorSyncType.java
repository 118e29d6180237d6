/*
 * Names the three sources a date selector sync can come from.
 */
package com.sohu.sohuipc.player.dao.enums;

/**
 * DateSeletorView同步类型
 */
public enum DateSeletorSyncType {
    TYPE_SYNC_SCROLL, // ScrollView同步
    TYPE_SYNC_SELECTION, // 点击同步
    TYPE_SYNC_DATEINDICATOR  // DateIndicatorView同步
}
