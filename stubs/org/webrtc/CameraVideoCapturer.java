// Stand-in for WebRTC's CameraVideoCapturer: a capturer that can switch between cameras.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {

    /** Told how a switch went (the SDK's capturer reports nothing). */
    interface CameraSwitchHandler {
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
