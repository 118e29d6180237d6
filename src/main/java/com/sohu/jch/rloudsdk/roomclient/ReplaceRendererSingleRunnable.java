/*
 * Defers the three-argument NBMRoomAPI.replaceRenderer overload, passing the api, a single set of
 * renderer callbacks and a flag fixed at creation.
 */
package com.sohu.jch.rloudsdk.roomclient;

import org.webrtc.VideoRenderer;

/**
 * NBMRoomAPI.replaceRenderer Runnable
 */
final class ReplaceRendererSingleRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final VideoRenderer.Callbacks callbacks;
    private final boolean flag;

    private ReplaceRendererSingleRunnable(NBMRoomAPI api,
                                          VideoRenderer.Callbacks callbacks,
                                          boolean flag){
        this.api = api;
        this.callbacks = callbacks;
        this.flag = flag;
    }

    public static Runnable create(NBMRoomAPI api,
                                  VideoRenderer.Callbacks callbacks,
                                  boolean flag){
        return new ReplaceRendererSingleRunnable(api, callbacks, flag);
    }

    @Override
    public void run() {
        // With three arguments this call resolves to the single-callbacks overload; the
        // two-callbacks form is built by ReplaceRendererRunnable.
        NBMRoomAPI.replaceRenderer(api, callbacks, flag);
    }
}
