/*
 * Defers the four-argument NBMRoomAPI.replaceRenderer call that takes an old and a new set of
 * renderer callbacks plus a flag; ReplaceRendererSingleRunnable covers the overload with one set.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.VideoRenderer;

/**
 * NBMRoomAPI.replaceRenderer Runnable
 */
final class ReplaceRendererRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final VideoRenderer.Callbacks oldCallbacks;
    private final VideoRenderer.Callbacks newCallbacks;
    private final boolean flag;

    private ReplaceRendererRunnable(NBMRoomAPI api,
                                    VideoRenderer.Callbacks oldCallbacks,
                                    VideoRenderer.Callbacks newCallbacks,
                                    boolean flag){
        this.api = api;
        this.oldCallbacks = oldCallbacks;
        this.newCallbacks = newCallbacks;
        this.flag = flag;
    }

    public static Runnable create(NBMRoomAPI api,
                                  VideoRenderer.Callbacks oldCallbacks,
                                  VideoRenderer.Callbacks newCallbacks,
                                  boolean flag){
        return new ReplaceRendererRunnable(api, oldCallbacks, newCallbacks, flag);
    }

    @Override
    public void run() {
        // Order matters here: oldCallbacks goes before newCallbacks, and both are
        // VideoRenderer.Callbacks, so swapping them would still compile but pass each in the
        // other's place.
        NBMRoomAPI.replaceRenderer(api, oldCallbacks, newCallbacks, flag);
    }
}
