/*
 * Holds one lazily built shader program and draws a full-rectangle triangle strip that samples an
 * external OES texture, such as one fed by a decoder, into a chosen viewport. drawOes must run on
 * a thread with an EGL context current. release deletes the program in whichever context is
 * current at that moment.
 */
package com.sohu.player;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Draws an external (decoder) texture into a rectangle of the current surface. The program is
 * made in the first context that draws and serves every context sharing with it.
 */
public class GlRectDrawer {
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTex;\nuniform samplerExternalOES sTex;\n"
            + "void main() {\n  gl_FragColor = texture2D(sTex, vTex);\n}\n";
    /**
     * Four corners in clip space, ordered for a triangle strip: bottom-left, bottom-right,
     * top-left, top-right; TEX gives the matching corners from 0 to 1 in texture space.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final float[] identity = new float[16];
    private int program = 0;

    public GlRectDrawer() {
        Matrix.setIdentityM(identity, 0);
    }

    public void drawOes(int oesTextureId, float[] texMatrix, int x, int y, int width, int height) {
        // A program id of 0 means not built yet, because GL never hands out 0 as a program name.
        if (program == 0) {
            program = SohuGLRender.buildProgram(FRAGMENT);
        }
        GLES20.glUseProgram(program);
        GLES20.glViewport(x, y, width, height);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTex"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVP"), 1, false, identity, 0);
        // A null texMatrix falls back to identity, leaving the TEX coordinates unchanged; uMVP is
        // always identity, so the quad fills the whole viewport.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexM"), 1, false,
                texMatrix != null ? texMatrix : identity, 0);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, SohuGLRender.floats(POSITIONS));
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, SohuGLRender.floats(TEX));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tex);
        // Unbinds the external texture so later GL work on this context starts with no texture
        // bound to that target.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
