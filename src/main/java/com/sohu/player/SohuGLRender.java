/*
 * Builds two shader programs lazily, one sampling the decoder's external texture and one sampling
 * up to three 2D textures filled from a byte array, and draws one full-viewport quad with one of
 * them per render call. The setters only store state (a matrix copy, the bend factor, the buffer
 * format and size) that the next render reads. A surface with a live SurfaceTexture wins over the
 * byte array; with neither, render only clears to black. release deletes the programs and plane
 * textures and must run on the same GL thread.
 */
package com.sohu.player;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the current video picture over the whole viewport of the render thread's surface, either
 * from the decoder's external texture (hardware) or from a picture buffer (YUV420P planes, or
 * RGBA/BGRA pixels). The render matrix moves and zooms the picture; defisheye bends it back
 * straight. All calls but the setters run on the render thread.
 */
public class SohuGLRender {
    /**
     * Positions go through the render matrix and texture coordinates through uTexM, which is the
     * SurfaceTexture transform on the OES path and the identity on the buffer path.
     */
    private static final String VERTEX = "uniform mat4 uMVP;\nuniform mat4 uTexM;\n"
            + "attribute vec4 aPos;\nattribute vec4 aTex;\nvarying vec2 vTex;\n"
            + "void main() {\n  gl_Position = uMVP * aPos;\n  vTex = (uTexM * aTex).xy;\n}\n";
    // Bends texture coordinates around the centre; uK 0 leaves them straight.
    private static final String BEND = "uniform float uK;\nvec2 bend(vec2 t) {\n"
            + "  vec2 c = t - 0.5;\n  return 0.5 + c * (1.0 + uK * dot(c, c));\n}\n";
    /**
     * The extension line must come first for samplerExternalOES to compile.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTex;\nuniform samplerExternalOES sTex;\n" + BEND
            + "void main() {\n  gl_FragColor = texture2D(sTex, bend(vTex));\n}\n";
    // uRgb: 0 YUV planes in sY/sU/sV, 1 RGBA in sY, 2 BGRA in sY.
    private static final String FRAGMENT_PLANES = "precision mediump float;\nvarying vec2 vTex;\n"
            + "uniform sampler2D sY;\nuniform sampler2D sU;\nuniform sampler2D sV;\nuniform int uRgb;\n" + BEND
            + "void main() {\n  vec2 t = bend(vTex);\n"
            + "  if (uRgb == 1) { gl_FragColor = texture2D(sY, t); return; }\n"
            + "  if (uRgb == 2) { gl_FragColor = texture2D(sY, t).bgra; return; }\n"
            + "  float y = texture2D(sY, t).r;\n  float u = texture2D(sU, t).r - 0.5;\n"
            + "  float v = texture2D(sV, t).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n}\n";
    /**
     * A strip of four clip-space corners, bottom-left, bottom-right, top-left, top-right, covering
     * the whole viewport.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    // Buffer rows start at the top of the picture, the external texture's matrix flips by itself.
    private static final float[] TEX_PLANES = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    /**
     * Same corner order as POSITIONS.
     */
    private static final float[] TEX_OES = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * Negative k pulls edge samples toward the centre: at a corner c = (0.5, 0.5), dot = 0.5, the
     * factor is 1 − 0.35 × 0.5 = 0.825 and the coordinate moves from 1.0 to 0.5 + 0.5 × 0.825 ≈
     * 0.91.
     */
    private static final float DEFISHEYE_K = -0.35f;

    /**
     * Identity from the constructor draws the picture unmoved over the viewport until
     * setRenderMatrix copies in another.
     */
    private final float[] renderMatrix = new float[16];
    private final float[] texMatrix = new float[16];
    private float bendK = 0f;
    /**
     * format, pixWidth and pixHeight describe the byte array passed to render; with a size of zero
     * render skips the buffer path.
     */
    private int format = 0;
    private int pixWidth = 0;
    private int pixHeight = 0;

    private int oesProgram = 0;
    private int planesProgram = 0;
    /**
     * Y, U and V plane textures on units 0 to 2; RGBA and BGRA use only the first.
     */
    private int[] planeTextures = null;

    public SohuGLRender() {
        Matrix.setIdentityM(renderMatrix, 0);
    }

    public void setDefisheye(boolean defisheye) {
        bendK = defisheye ? DEFISHEYE_K : 0f;
    }

    public void setRenderMatrix(float[] matrix) {
        // A null or shorter array is ignored and the previous matrix kept; the 16 values are
        // copied, so later changes by the caller do not reach the drawing.
        if (matrix != null && matrix.length >= 16) {
            System.arraycopy(matrix, 0, renderMatrix, 0, 16);
        }
    }

    /**
     * The picture to draw next: buffer format and size. Whole-view (360) pictures are drawn like
     * flat ones, through the render matrix.
     */
    public void setRenderMode(int format, int width, int height, boolean overall, boolean hardwareSurface) {
        // Only the format and size are kept; render picks texture or buffer from its own
        // arguments.
        this.format = format;
        this.pixWidth = width;
        this.pixHeight = height;
    }

    public void render(int surfaceWidth, int surfaceHeight, byte[] picture, Sohu360Surface surface) {
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Clearing comes before the source check, so a call with nothing to draw still leaves a
        // black frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int program;
        float[] tex;
        if (surface != null && surface.getSurfaceTexture() != null) {
            if (oesProgram == 0) {
                oesProgram = buildProgram(FRAGMENT_OES);
            }
            program = oesProgram;
            tex = TEX_OES;
            GLES20.glUseProgram(program);
            // The transform maps OES coordinates onto the orientation and crop of the latched
            // frame.
            surface.getSurfaceTexture().getTransformMatrix(texMatrix);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, surface.getTextureid());
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTex"), 0);
        } else if (picture != null && pixWidth > 0 && pixHeight > 0) {
            if (planesProgram == 0) {
                planesProgram = buildProgram(FRAGMENT_PLANES);
                // The plane textures are made once with the program and reused; release frees them
                // together.
                planeTextures = new int[3];
                GLES20.glGenTextures(3, planeTextures, 0);
            }
            program = planesProgram;
            tex = TEX_PLANES;
            GLES20.glUseProgram(program);
            // Buffer rows already match TEX_PLANES, so no extra texture transform is needed.
            Matrix.setIdentityM(texMatrix, 0);
            int rgb = uploadPlanes(picture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uRgb"), rgb);
            // Sampler units 0, 1 and 2 match the texture units uploadPlanes binds Y, U and V to.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sY"), 0);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sU"), 1);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sV"), 2);
        } else {
            return;
        }
        // Both programs share the vertex shader and the bend function, so these names exist in
        // either.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVP"), 1, false, renderMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexM"), 1, false, texMatrix, 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uK"), bendK);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int texPos = GLES20.glGetAttribLocation(program, "aTex");
        GLES20.glEnableVertexAttribArray(pos);
        // floats() builds fresh direct buffers on every draw; the GL bindings read vertex data
        // from a direct buffer.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, floats(POSITIONS));
        GLES20.glEnableVertexAttribArray(texPos);
        GLES20.glVertexAttribPointer(texPos, 2, GLES20.GL_FLOAT, false, 0, floats(tex));
        // Four strip vertices give the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(texPos);
    }

    /**
     * Returns the shader's uRgb for the format.
     */
    private int uploadPlanes(byte[] picture) {
        int w = pixWidth;
        int h = pixHeight;
        if (format == SohuVideoRender.PicFormat.TEA_PIX_FORMAT_RGBA8888.value()
                || format == SohuVideoRender.PicFormat.TEA_PIX_FORMAT_BGRA8888.value()) {
            // RGBA and BGRA both upload as GL_RGBA, 4 bytes a pixel, to unit 0; for BGRA the
            // shader's .bgra swizzle puts red and blue back in place.
            upload(0, GLES20.GL_RGBA, w, h, ByteBuffer.wrap(picture, 0, w * h * 4));
            return format == SohuVideoRender.PicFormat.TEA_PIX_FORMAT_RGBA8888.value() ? 1 : 2;
        }
        // Example for 640×360 YUV420P: Y takes 230400 bytes at offset 0, U and V 57600 each at
        // offsets 230400 and 288000, 345600 bytes in all.
        int ySize = w * h;
        // Chroma planes are half size in each direction, rounded down for odd sizes.
        int cSize = (w / 2) * (h / 2);
        // slice() gives a buffer whose position 0 is the plane's first byte.
        upload(0, GLES20.GL_LUMINANCE, w, h, ByteBuffer.wrap(picture, 0, ySize).slice());
        upload(1, GLES20.GL_LUMINANCE, w / 2, h / 2, ByteBuffer.wrap(picture, ySize, cSize).slice());
        upload(2, GLES20.GL_LUMINANCE, w / 2, h / 2, ByteBuffer.wrap(picture, ySize + cSize, cSize).slice());
        return 0;
    }

    private void upload(int unit, int glFormat, int w, int h, ByteBuffer data) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planeTextures[unit]);
        // Rows are tightly packed; the default alignment of 4 would misread rows whose width is
        // not a multiple of 4, such as a 319-wide chroma plane.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // The texture storage is respecified on every upload, so a change of picture size needs no
        // separate handling.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, glFormat, w, h, 0, glFormat, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Needs the render thread's context current; resetting the fields to 0 and null makes a later
     * render build the programs and textures again.
     */
    public void release() {
        if (oesProgram != 0) {
            GLES20.glDeleteProgram(oesProgram);
            oesProgram = 0;
        }
        if (planesProgram != 0) {
            GLES20.glDeleteProgram(planesProgram);
            GLES20.glDeleteTextures(3, planeTextures, 0);
            planesProgram = 0;
            planeTextures = null;
        }
    }

    static FloatBuffer floats(float[] values) {
        // Direct, native-order memory as the GL bindings expect, with the position reset to 0 so
        // GL reads from the first value.
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }

    /**
     * The shaders can be deleted right after linking because the program keeps them until it is
     * itself deleted; a failed link is logged and the id returned all the same.
     */
    static int buildProgram(String fragment) {
        int program = GLES20.glCreateProgram();
        int vertexShader = shader(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fragmentShader = shader(GLES20.GL_FRAGMENT_SHADER, fragment);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            DLog.e("SohuGLRender", "link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    /**
     * Compile errors are logged with the info log; the id is returned either way and the link step
     * reports the outcome.
     */
    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] != GLES20.GL_TRUE) {
            DLog.e("SohuGLRender", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
