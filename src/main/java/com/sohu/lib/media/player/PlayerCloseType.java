package com.sohu.lib.media.player;

/**
 * Why a playback ended. The index is what gets written into a Parcel; build(int) turns it back.
 */
public enum PlayerCloseType {
    TYPE_STOP_PLAY(0),
    TYPE_COMPLETE(1),
    TYPE_PAUSE_BREAK_OFF(2),
    TYPE_ERROR(3);

    public final int index;

    PlayerCloseType(int index) {
        this.index = index;
    }

    public static PlayerCloseType build(int index) {
        for (PlayerCloseType type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        return TYPE_STOP_PLAY;
    }
}
