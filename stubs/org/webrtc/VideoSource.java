// Stand-in for WebRTC's (old) VideoSource: starts its capturer at the first format the capturer offers
// (640x480 when it offers none) and counts the pictures it delivers.
package org.webrtc;

import android.content.Context;

import java.util.List;

public class VideoSource {

    private final VideoCapturer capturer;
    private final SurfaceTextureHelper helper = SurfaceTextureHelper.create("VideoCapturerThread", null);
    private volatile long frames;

    VideoSource(VideoCapturer capturer, Context context) {
        this.capturer = capturer;
        List<CameraEnumerationAndroid.CaptureFormat> formats = capturer.getSupportedFormats();
        int width = 640, height = 480;
        if (formats != null && !formats.isEmpty()) {
            width = formats.get(0).width;
            height = formats.get(0).height;
        }
        capturer.startCapture(width, height, 30, helper, context, new VideoCapturer.CapturerObserver() {
            @Override
            public void onByteBufferPictureCaptured(byte[] data, int width, int height, int rotation, long timeStamp) {
                frames++;
            }
        });
    }

    public void dispose() {
        try {
            capturer.stopCapture();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        helper.dispose();
    }
}
