// Stand-in for WebRTC's SurfaceTextureHelper: the texture capturers could deliver camera frames into; the
// SDK's capturer hands over RGBA buffers instead, so there is nothing to hold here.
package org.webrtc;

public class SurfaceTextureHelper {

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
