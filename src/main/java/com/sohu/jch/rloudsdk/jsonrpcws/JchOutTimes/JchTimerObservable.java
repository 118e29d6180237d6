/*
 * Contract for a timeout checker. Observers are registered with a start time, a controller hears
 * about each timeout, and start and close run the checks.
 */
package com.sohu.jch.rloudsdk.jsonrpcws.JchOutTimes;

public interface JchTimerObservable {
    void registerTimerObserver(JchTimerObserver observer);
    void unRegisterTimerObserver(JchTimerObserver observer);
    void registerTimerObserveController(JchTimerObserveController observeController);
    void unRegisterTimerObserveController();
    void setOutTime(int outTimeMillis);
    void start();
    void close();
}
