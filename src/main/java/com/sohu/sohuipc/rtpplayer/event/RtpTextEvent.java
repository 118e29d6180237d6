/*
 * Wraps one text string that is set at construction and read through getText.
 */
package com.sohu.sohuipc.rtpplayer.event;

public class RtpTextEvent {

    private String text;

    public RtpTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
