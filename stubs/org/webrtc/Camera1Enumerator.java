// Stand-in for WebRTC's Camera1Enumerator: cameras of android.hardware.Camera, named
// "Camera N, Facing front|back, Orientation D", and their preview formats.
package org.webrtc;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class Camera1Enumerator {

    /** The index in a camera name, or -1 when no camera has that name. */
    public static int getCameraIndex(String deviceName) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            if (deviceName.equals(getDeviceName(i))) {
                return i;
            }
        }
        return -1;
    }

    public static String getDeviceName(int index) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(index, info);
        } catch (RuntimeException e) {
            return null;
        }
        String facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
        return "Camera " + index + ", Facing " + facing + ", Orientation " + info.orientation;
    }

    /** Preview sizes and frame rate ranges of a camera; empty when it cannot be opened. */
    public static List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(int cameraId) {
        List<CameraEnumerationAndroid.CaptureFormat> formats = new ArrayList<>();
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            int min = 0, max = 30000;
            List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
            if (ranges != null && !ranges.isEmpty()) {
                int[] last = ranges.get(ranges.size() - 1);
                min = last[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
                max = last[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            }
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                formats.add(new CameraEnumerationAndroid.CaptureFormat(size.width, size.height, min, max));
            }
        } catch (RuntimeException e) {
            Logging.e("Camera1Enumerator", "getSupportedFormats failed", e);
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return formats;
    }
}
