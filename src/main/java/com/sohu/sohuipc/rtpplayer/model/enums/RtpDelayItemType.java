/*
 * The kinds of row in the delay-shooting list, in a fixed order.
 */
package com.sohu.sohuipc.rtpplayer.model.enums;

public enum RtpDelayItemType {
    DELAY_ITEM_TYPE_SHOOT,
    DELAY_ITEM_TYPE_CLOUD,
    DELAY_ITEM_TYPE_VIDEO,
    DELAY_ITEM_TYPE_VIDEO_TITLE,
    DELAY_ITEM_TYPE_DEMO_VIDEO;

    /**
     * Maps an ordinal back to its constant, e.g. 2 gives DELAY_ITEM_TYPE_VIDEO; any index outside
     * 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static RtpDelayItemType valueOf(int ordinal) {
        return values()[ordinal];
    }
}
