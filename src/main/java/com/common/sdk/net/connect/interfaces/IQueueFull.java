package com.common.sdk.net.connect.interfaces;

/**
 * Told about the element a bounded queue dropped to make room.
 */
public interface IQueueFull<T> {

    void queueFullWhenOffer(T dropped);
}
