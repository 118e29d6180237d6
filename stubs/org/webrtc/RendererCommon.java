// Stand-in for WebRTC's RendererCommon, in the form this SDK's renderer uses: scaling types and renderer
// events, including the stall (frame block) and recovery events of the SDK's fork.
package org.webrtc;

public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);

        void onFrameBlock();

        void onFrameRefresh();
    }
}
