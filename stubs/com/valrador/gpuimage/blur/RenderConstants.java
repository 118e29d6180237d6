// Stand-in for the GPUImage port's RenderConstants: the full-screen quad and its texture coordinates per rotation.
package com.valrador.gpuimage.blur;

import com.valrador.gpuimage.GPUImageRotationMode;
import com.valrador.gpuimage.android.BufferUtils;

import java.nio.FloatBuffer;

/**
 * Gives the quad vertices and one texture-coordinate set per rotation mode, with no rotation as
 * the fallback.
 */
public class RenderConstants {

    public static final float[] IMAGE_VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private static final float[] NO_ROTATION = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private static final float[] ROTATE_LEFT = {1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f};
    private static final float[] ROTATE_RIGHT = {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};
    private static final float[] ROTATE_180 = {1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f};

    public static FloatBuffer textureCoordinatesForRotation(GPUImageRotationMode mode) {
        switch (mode) {
            case kGPUImageRotateLeft:
                return BufferUtils.toFloatBuffer(ROTATE_LEFT);
            case kGPUImageRotateRight:
                return BufferUtils.toFloatBuffer(ROTATE_RIGHT);
            case kGPUImageRotate180:
                return BufferUtils.toFloatBuffer(ROTATE_180);
            default:
                return BufferUtils.toFloatBuffer(NO_ROTATION);
        }
    }

    public static boolean swapsWidthAndHeight(GPUImageRotationMode mode) {
        return mode == GPUImageRotationMode.kGPUImageRotateLeft || mode == GPUImageRotationMode.kGPUImageRotateRight;
    }
}
