package com.common.sdk.net.connect.interfaces;

import com.common.sdk.net.connect.http.DaylilyRequest;

/**
 * Told when a DaylilyRequest finishes.
 */
public interface IRequestListener {

    void finish(DaylilyRequest request);
}
