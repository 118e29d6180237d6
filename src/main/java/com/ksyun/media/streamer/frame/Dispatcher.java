/*
 * Fans frames and format changes out to a list of FrameListener objects. It keeps the last format
 * so that listeners added later still receive it before any frames. Every method locks the
 * dispatcher, so listener callbacks run while that lock is held.
 */
package com.ksyun.media.streamer.frame;

import java.util.LinkedList;
import java.util.List;

/**
 * 帧派发类，把收到的帧派发到各个 listener
 */
public class Dispatcher<T> {
    private Object format;
    private List<FrameListener<T>> listeners = new LinkedList<>();

    public synchronized boolean hasListeners() {
        return !listeners.isEmpty();
    }

    public synchronized void addListener(FrameListener<T> listener) {
        // A listener already in the list, compared by equals, is ignored, so it is never connected
        // or notified twice.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // 通知此监听者已经连接
        listener.onConnected();
        // 通知此监听者已经收到的格式
        if (format != null)
            listener.onFormatChanged(format);
    }

    public synchronized void setFormat(Object format) {
        this.format = format;
        for (FrameListener<T> listener : listeners) {
            listener.onFormatChanged(format);
        }
    }

    public synchronized void dispatchFrame(T frame) {
        for (FrameListener<T> listener : listeners) {
            listener.onFrameAvailable(frame);
        }
    }

    public synchronized void disconnectAll(boolean stopTrack) {
        // A null listener tells removeListener to remove every listener.
        removeListener(null, stopTrack);
    }

    public synchronized void removeListener(FrameListener<T> listener, boolean stopTrack) {
        if (listener != null) {
            // 移除指定
            listener.onDisconnect(stopTrack);
            listeners.remove(listener);
        } else {
            // 移除所有
            for (FrameListener<T> l : listeners) {
                l.onDisconnect(stopTrack);
            }
            listeners.clear();
        }
    }
}
