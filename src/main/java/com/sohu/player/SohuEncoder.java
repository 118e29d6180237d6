package com.sohu.player;

import java.nio.ByteBuffer;

/**
 * Takes pictures and sound into a recording.
 */
interface SohuEncoder {
    void encodePicture(SohuMediaEncoder.EncodeDataType type, ByteBuffer yuvBuffer, int width, int height, long timestamp);

    void encodePcm(ByteBuffer pcmBuffer, long timestamp);
}
