/*
 * Three constants for the detail page's half-size panel: delete, download and normal.
 */
package com.sohu.sohuipc.player.model.enums;

/**
 * 详情页半屏的类型
 */
public enum DetailHalfSizeFragmentType {
    TYPE_0_DELETE_HALF_FRAGMENT,
    TYPE_1_DOWNLOAD_HALF_FRAGMENT,
    TYPE_2_NORMAL_HALF_FRAGMENT,
}
