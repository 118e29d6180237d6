/*
 * Stream connect-state notifications keyed by stream id; RLLifeTimeReport maps each one to a
 * StreamConnectState value.
 */
package com.sohu.jch.rloudsdk.roomclient;

public interface RLStreamConnectStateIF {

    void streamPreStart(String streamId);

    void streamPreSource(String streamId);
    void streamPreLink(String streamId);
    void streamPreStream(String streamId);
    void streamDone(String streamId);
}
