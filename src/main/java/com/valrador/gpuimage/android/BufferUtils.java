/*
 * Copies a float array into a direct FloatBuffer in native byte order, four bytes per float, and
 * returns it rewound to position zero so it can be read from the start.
 */
package com.valrador.gpuimage.android;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtils {
    public static FloatBuffer toFloatBuffer(float[] array) {
        ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        // The put leaves the position at the end of the data, so the position is reset to zero
        // right after.
        fb.put(array);
        ((Buffer) fb).position(0);
        return fb;
    }
}
