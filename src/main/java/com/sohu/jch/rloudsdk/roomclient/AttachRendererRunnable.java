/*
 * Defers a call to NBMRoomAPI.attachRenderer: create stores the api, the video track and the
 * renderer callbacks, and run forwards exactly those three references on whichever thread executes
 * the Runnable.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.VideoRenderer;
import org.webrtc.jch.NBMVideoTrack;

/**
 * NBMRoomAPI.attachRenderer Runnable
 */
final class AttachRendererRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final NBMVideoTrack track;
    private final VideoRenderer.Callbacks callbacks;

    private AttachRendererRunnable(NBMRoomAPI api, NBMVideoTrack track, VideoRenderer.Callbacks callbacks){
        this.api = api;
        this.track = track;
        this.callbacks = callbacks;
    }

    public static Runnable create(NBMRoomAPI api, NBMVideoTrack track, VideoRenderer.Callbacks callbacks){
        return new AttachRendererRunnable(api, track, callbacks);
    }

    /**
     * The fields are final, so every run of the same instance repeats the call with the same
     * references.
     */
    @Override
    public void run() {
        NBMRoomAPI.attachRenderer(api, track, callbacks);
    }
}
