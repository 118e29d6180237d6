// Stand-in for WebRTC's MediaStreamTrack: a track's enabled state.
package org.webrtc;

public class MediaStreamTrack {

    volatile boolean enabled = true;
    volatile boolean disposed;

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public void dispose() {
        disposed = true;
    }
}
