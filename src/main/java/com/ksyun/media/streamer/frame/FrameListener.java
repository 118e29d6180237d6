/*
 * Base receiver for a frame stream: subclasses handle the format and frame callbacks, and the base
 * keeps a connected flag that onConnected sets and onDisconnect clears.
 */
package com.ksyun.media.streamer.frame;

public abstract class FrameListener<T> {
    private boolean connected = false;

    public synchronized void onConnected() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public abstract void onFormatChanged(Object format);
    public abstract void onFrameAvailable(T frame);
    public synchronized void onDisconnect(boolean stopTrack) {
        connected = false;
    }
}
