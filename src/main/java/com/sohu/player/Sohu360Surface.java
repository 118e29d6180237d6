/*
 * Owns one external OES texture with the SurfaceTexture and Surface built on it, for a hardware
 * decoder to draw into. createSurface and releaseSurface create and delete a GL texture, so they
 * need the render thread's context to be current. onDrawFrame latches the newest decoded picture
 * so the renderer can sample the texture id; the three fields are set together and cleared
 * together.
 */
package com.sohu.player;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * The surface a hardware decoder draws into: an external texture of the render thread's GL
 * context, wrapped in a SurfaceTexture and a Surface. Created and drawn on the render thread.
 */
public class Sohu360Surface {
    private int textureId = 0;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    public boolean createSurface() {
        // Frees any earlier texture and surfaces first, so a second createSurface does not leave
        // the old ones behind.
        releaseSurface();
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        // Zero is never a valid texture name, so it means generation failed, for example with no
        // current context; the fields stay cleared.
        if (tex[0] == 0) {
            return false;
        }
        textureId = tex[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // External textures allow only CLAMP_TO_EDGE wrapping and no mipmaps, hence these wrap and
        // filter settings.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);
        return true;
    }

    public Surface getSurface() {
        return surface;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public int getTextureid() {
        return textureId;
    }

    /**
     * Latches the newest decoded picture into the texture.
     */
    public void onDrawFrame(int width, int height) {
        // updateTexImage must run on the thread whose context owns the texture; width and height
        // are not used here.
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }

    public void resize(int width, int height) {
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    public void releaseSurface() {
        if (surface != null) {
            // Released in the reverse order of creation: the Surface, then its SurfaceTexture,
            // then the GL texture.
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
