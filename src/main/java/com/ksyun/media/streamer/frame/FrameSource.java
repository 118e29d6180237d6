/*
 * Relays a stream: whatever reaches its sink listener goes on through its dispatcher to downstream
 * listeners. One source can therefore be chained to another by adding its sink to the other's
 * dispatcher.
 */
package com.ksyun.media.streamer.frame;

public class FrameSource<T> {
    public Dispatcher<T> dispatcher = new Dispatcher<>();
    public FrameListener<T> sink = new FrameListener<T>() {
        @Override
        public void onFormatChanged(Object format) {
            dispatcher.setFormat(format);
        }

        @Override
        public void onFrameAvailable(T frame) {
            dispatcher.dispatchFrame(frame);
        }

        @Override
        public void onDisconnect(boolean stopTrack) {
            // The empty onDisconnect2 hook runs first; with stopTrack true the disconnect then
            // cascades to every downstream listener.
            onDisconnect2(stopTrack);
            if (stopTrack)
                dispatcher.disconnectAll(true);
        }
    };

    public void onDisconnect2(boolean stopTrack) {
    }
}
