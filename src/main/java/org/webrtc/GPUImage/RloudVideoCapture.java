package org.webrtc.GPUImage;

import org.webrtc.CameraVideoCapturer;

/**
 * A camera capturer the WebRTC peer can feed into a video source and drive through the beauty and
 * Faceunity controls.
 */
public interface RloudVideoCapture extends CameraVideoCapturer, NBMImgFaceUnityFilterEvents {
}
