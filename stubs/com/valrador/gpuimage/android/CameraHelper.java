// Stand-in for the GPUImage port's CameraHelper: camera lookups over android.hardware.Camera.
package com.valrador.gpuimage.android;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers format names, camera indices and fps ranges through the static android.hardware.Camera
 * lookups.
 */
public class CameraHelper {

    private static final int[] FORMATS = {ImageFormat.NV21, ImageFormat.YV12};
    private static final String[] FORMAT_NAMES = {"NV21", "YV12"};

    public int[] getFormats() {
        return FORMATS;
    }

    public static String getFormatName(int formatIdx) {
        return formatIdx >= 0 && formatIdx < FORMAT_NAMES.length ? FORMAT_NAMES[formatIdx] : null;
    }

    /** The index of a camera named "Camera N, ..." (the index itself), or -1. */
    public static int getCameraIndex(String deviceName) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            if (deviceName.startsWith("Camera " + i + ",")) {
                return i;
            }
        }
        return -1;
    }

    /** The first camera facing that way (Camera.CameraInfo.CAMERA_FACING_*), or -1. */
    public static int getCameraIndexForFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public static List<CameraUtils.FrameSize.FpsRange> toFpsRanges(List<int[]> ranges) {
        List<CameraUtils.FrameSize.FpsRange> list = new ArrayList<>();
        for (int[] range : ranges) {
            list.add(new CameraUtils.FrameSize.FpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]));
        }
        return list;
    }
}
