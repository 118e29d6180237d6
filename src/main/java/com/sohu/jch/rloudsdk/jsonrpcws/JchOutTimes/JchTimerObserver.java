/*
 * An object watched for expiry, whose timeOut() runs when its time is up.
 */
package com.sohu.jch.rloudsdk.jsonrpcws.JchOutTimes;

public interface JchTimerObserver {
    int outTime = 0;
    void timeOut();
}
