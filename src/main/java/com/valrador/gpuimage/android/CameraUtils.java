/*
 * Helps choose camera settings and describes preview frames. findClosestSize and
 * findClosestFpsRange each pass a DistanceComparator subclass to Collections.min, which returns
 * the entry with the smallest integer distance. An empty list makes Collections.min throw
 * NoSuchElementException. FrameSize pairs width, height and an FpsRange with value equality and
 * hashing, and computes the byte size of an NV21 frame.
 */
package com.valrador.gpuimage.android;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils {

    @Deprecated
    public static int getFormatCount() {
        CameraHelper c = new CameraHelper();
        return c.getFormats().length;
    }

    @Deprecated
    public static String getFormatName(int formatIdx) {
        new CameraHelper();

        return CameraHelper.getFormatName(formatIdx);
    }

    /**
     * Compares two items by subtracting their distances, so Collections.min picks the item with
     * the lowest distance.
     */
    private abstract static class DistanceComparator<T> implements Comparator<T> {
        @Override
        public int compare(T lhs, T rhs) {
            return distance(lhs) - distance(rhs);
        }

        abstract int distance(T t);
    }

    public static class FrameSize {

        /**
         * Frame-rate bounds scaled by 1000, as findClosestFpsRange compares max against fps *
         * 1000. toString prints min 15000 and max 30000 as [15.0:30.0].
         */
        public static class FpsRange {
            public int min;
            public int max;

            public FpsRange(int min, int max) {
                this.min = min;
                this.max = max;
            }

            @Override
            public String toString() {
                return "[" + (min / 1000f) + ":" + (max / 1000f) + "]";
            }

            @Override
            public boolean equals(Object obj) {
                if (obj instanceof FpsRange) {
                    FpsRange other = (FpsRange) obj;
                    return min == other.min && max == other.max;
                }
                return false;
            }

            @Override
            public int hashCode() {
                // For min 15000 and max 30000 this gives 15000 * 65537 + 30000 + 1 = 983085001.
                return min * (0x10001) + max + 1;
            }
        }

        /**
         * format is fixed to NV21 for every instance, so getFrameSize never reaches the exception
         * in calculateFrameSize.
         */
        public final int width, height, format = ImageFormat.NV21;
        public final FpsRange fpsRange;

        public FrameSize(int w, int h, FpsRange fps) {
            this.width = w;
            this.height = h;
            this.fpsRange = fps;
        }

        public FrameSize(int w, int h, int fpsMin, int fpsMax) {
            this.width = w;
            this.height = h;
            this.fpsRange = new FpsRange(fpsMin, fpsMax);
        }

        public int getFrameSize() {
            return calculateFrameSize(width, height, format);
        }

        /**
         * NV21 uses 12 bits per pixel, so a 640x480 frame needs 640 * 480 * 12 / 8 = 460800 bytes.
         * The multiplication is done before the division by 8, in int arithmetic.
         */
        public static int calculateFrameSize(int width, int height, int format) {
            if (format != ImageFormat.NV21) {
                throw new UnsupportedOperationException(
                        "Don't know how to calculate the frame size of non-NV21 image formats."
                );
            }
            return (width * height * ImageFormat.getBitsPerPixel(format) / 8);
        }

        @Override
        public String toString() {
            return width + "x" + height + "@" + fpsRange;
        }

        @Override
        public boolean equals(Object obj) {
            boolean ok = false;
            if (obj instanceof FrameSize) {
                FrameSize other = (FrameSize)obj;
                ok = width == other.width && height == other.height && fpsRange.equals(other.fpsRange);
            }

            return ok;
        }

        @Override
        public int hashCode() {
            return (width * 0xFFD9 + height) * 0xFB + 0x01 + fpsRange.hashCode();
        }
    }

    /**
     * Distance is |w - width| + |h - height|. For a target of 1280x720, 1280x960 scores 240 and
     * 1024x768 scores 256 + 48 = 304, so 1280x960 is returned.
     */
    public static Camera.Size findClosestSize(List<Camera.Size> available, final int w, final int h) {
        return Collections.min(available, new DistanceComparator<Camera.Size>() {
            @Override
            int distance(Camera.Size s) {
                return Math.abs(w - s.width)+Math.abs(h - s.height);
            }
        });
    }

    public static FrameSize.FpsRange findClosestFpsRange(List<FrameSize.FpsRange> available, final int fps) {
        return Collections.min(available, new DistanceComparator<FrameSize.FpsRange>() {
            // Each unit up to threshold costs weightOne and each unit beyond it costs weightTwo.
            // For example (10000, 8000, 1, 4) gives 8000 + 2000 * 4 = 16000.
            private int weightedCost(int value, int threshold, int weightOne, int weightTwo) {
                return value < threshold ? value * weightOne :
                        threshold * weightOne + (value - threshold) * weightTwo;
            }

            @Override
            int distance(FrameSize.FpsRange r) {
                // Adds a cost for the range's min and a cost for how far max is from the requested
                // fps. For fps 30, [15000:30000] costs 8000 + 7000 * 4 = 36000, while [7000:30000]
                // costs 7000, so the lower minimum wins.
                return weightedCost(r.min, 8000, 1, 4) +
                        weightedCost(Math.abs(fps * 1000 - r.max), 5000, 1, 3);
            }
        });
    }
}
