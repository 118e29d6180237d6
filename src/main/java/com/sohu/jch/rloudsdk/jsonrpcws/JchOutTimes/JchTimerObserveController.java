/*
 * Receives the observer that just timed out, after that observer's own timeOut call.
 */
package com.sohu.jch.rloudsdk.jsonrpcws.JchOutTimes;

public interface JchTimerObserveController {
    void onTimeOut(JchTimerObserver observer);
}
