/*
 * Chooses between the normal RTP player and the delay-shooting player mode.
 */
package com.sohu.sohuipc.rtpplayer.model.enums;

public enum RtpPlayerType {
    PLAYER_TYPE_RTP_NORMAL,
    PLAYER_TYPE_RTP_DELAY
}
