/*
 * Describes an image buffer by type, size, row stride and an optional array of plane values, with
 * planeCount kept in step with that array.
 */
package com.ksyun.media.streamer.frame;

public class ImageDesc {
    public int type;
    public int width;
    public int height;
    public int stride;
    public int[] planes;
    public int planeCount;

    public ImageDesc(int type, int width, int height, int stride, int[] planes) {
        this.type = type;
        this.stride = stride;
        this.width = width;
        this.height = height;
        this.planes = planes;
        // planeCount follows the array's length and is 0 for a null array.
        this.planeCount = planes == null ? 0 : planes.length;
    }

    public ImageDesc(int type, int width, int height, int stride) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.planes = null;
        this.planeCount = 0;
    }

    /**
     * The empty descriptor has type -1 and zero width, height and stride.
     */
    public ImageDesc() {
        this.type = -1;
        this.width = 0;
        this.height = 0;
        this.stride = 0;
        this.planes = null;
        this.planeCount = 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks only at type, width, height and stride. Planes and planeCount are
        // ignored, so descriptors with different planes can compare equal.
        if (o == null || !(o instanceof ImageDesc))
            return false;

        ImageDesc another = (ImageDesc)o;
        return this.type == another.type &&
                this.width == another.width &&
                this.height == another.height &&
                this.stride == another.stride;
    }
}
