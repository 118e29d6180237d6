package org.webrtc.jch;

import org.webrtc.VideoRenderer;

/**
 * Renderer handling of a video track, keyed by the renderer callback.
 */
public interface NBMVideoTrackIF {
    void addRenderer(VideoRenderer.Callbacks renderCallBack) throws Exception;

    void removeRender(VideoRenderer.Callbacks renderCallBack);

    void replaceRender(VideoRenderer.Callbacks newRenderCallBack, VideoRenderer.Callbacks oldRenderCallBack) throws Exception;

    void replaceRender(VideoRenderer.Callbacks newRenderCallBack) throws Exception;

    void clearTrack();
}
