/*
 * A frame that points to a texture by id, with its TextureFormat, timing and a 4x4 transform
 * matrix.
 */
package com.ksyun.media.streamer.frame;

import android.opengl.Matrix;

public class TextureFrame extends FrameTiming {
    /**
     * One 16-float array shared by every frame built without a valid matrix.
     */
    private static final float[] identityMatrix = new float[16];

    public TextureFormat texture;
    public int textureId;
    public final float[] transform;

    public TextureFrame(TextureFormat texture, int id, float[] matrix, long time) {
        this.texture = texture;
        this.textureId = id;
        this.decodeTime = time;
        this.presentationTime = time;
        this.flags = 0;
        // A matrix is used as given only when it has exactly 16 values, and it is stored by
        // reference, not copied.
        if (matrix == null || matrix.length != 16) {
            // fall back to the shared identity matrix
            this.transform = identityMatrix;
            // Resetting here puts the shared array back to identity each time, even if an earlier
            // frame changed it.
            Matrix.setIdentityM(this.transform, 0);
        } else {
            this.transform = matrix;
        }
    }
}
