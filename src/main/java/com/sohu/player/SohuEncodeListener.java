package com.sohu.player;

/**
 * Events of a recording.
 */
public interface SohuEncodeListener {
    void onEncoderStart();

    void onEncoderError(int error);

    /** @param result the path of the written file */
    void onEncoderStop(String result);
}
