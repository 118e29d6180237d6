package com.sohu.sohuipc.rtpplayer.presenter;

/**
 * UI presenter interface class
 *
 */
public interface RtpPlayerContract extends RtpPlayerCallback {
}
