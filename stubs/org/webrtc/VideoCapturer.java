// Stand-in for WebRTC's (old) VideoCapturer: a camera the video source starts, and the observer it feeds,
// with the SDK fork's RGBA picture callback.
package org.webrtc;

import android.content.Context;

import java.util.List;

public interface VideoCapturer {

    interface CapturerObserver {
        /** An RGBA picture, 4 bytes a pixel. */
        void onByteBufferPictureCaptured(byte[] data, int width, int height, int rotation, long timeStamp);
    }

    List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats();

    void startCapture(int width, int height, int framerate, SurfaceTextureHelper surfaceTextureHelper,
                      Context applicationContext, CapturerObserver frameObserver);

    void stopCapture() throws InterruptedException;

    void onOutputFormatRequest(int width, int height, int framerate);

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();
}
