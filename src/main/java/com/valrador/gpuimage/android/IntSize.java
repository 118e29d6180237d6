/*
 * Mutable pair of int width and height with value equality; the no-argument constructor gives 0x0.
 */
package com.valrador.gpuimage.android;

public class IntSize {
    public int width;
    public int height;

    public IntSize() {
        width = 0;
        height = 0;
    }

    public IntSize(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then folds in height and then width with multiplier 31. A width of 2 and
        // height of 3 give (31 + 3) * 31 + 2 = 1056.
        final int prime = 31;
        int result = 1;
        result = prime * result + height;
        result = prime * result + width;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because classes are compared exactly, a subclass instance never equals a plain IntSize
        // with the same fields.
        if (getClass() != obj.getClass())
            return false;
        IntSize other = (IntSize) obj;
        if (height != other.height)
            return false;
        if (width != other.width)
            return false;
        return true;
    }
}
