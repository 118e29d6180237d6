/*
 * Describes a raw frame's width, height, pixel format and rotation, and tells whether two such
 * descriptions are identical.
 */
package com.ksyun.media.streamer.frame;

public class FrameFormat {
    public int width;
    public int height;
    public int pixelFormat;
    public int rotation;

    public FrameFormat(int width, int height, int pixelFormat) {
        this.width = width;
        this.height = height;
        this.pixelFormat = pixelFormat;
        // New formats start unrotated, and matches compares rotation too, so set it afterwards
        // where needed.
        this.rotation = 0;
    }

    private FrameFormat() {
    }

    public boolean matches(FrameFormat format) {
        // A null argument never matches.
        return format != null &&
                this.width == format.width &&
                this.height == format.height &&
                this.pixelFormat == format.pixelFormat &&
                this.rotation == format.rotation;
    }
}
