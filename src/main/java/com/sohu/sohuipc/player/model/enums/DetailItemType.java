/*
 * Item kinds for a detail list; valueOf(int) maps an ordinal back to its constant.
 */
package com.sohu.sohuipc.player.model.enums;

public enum DetailItemType {
    DETAIL_ITEM_CLOUD_BANNER,
    DETAIL_ITEM_VIDEO_SELECTOR,
    DETAIL_ITEM_VIDEOS,
    DETAIL_ITEM_VIDEOS_MASK,
    DETAIL_ITEM_DELAY_CLOUD_BANNER,

    ;

    /**
     * Indexes values() directly, so any value outside 0 to 4, e.g. 5, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static DetailItemType valueOf(int value) {
        return DetailItemType.values()[value];
    }
}
