/*
 * Has no fields, so the class itself is the whole signal.
 */
package com.sohu.sohuipc.rtpplayer.event;

public class RtpStopEvent {
}
