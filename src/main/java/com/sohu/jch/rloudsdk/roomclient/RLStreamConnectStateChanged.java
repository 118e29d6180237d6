/*
 * Callback that receives a stream id together with one of five connect states; RLLifeTimeReport
 * forwards its stream connect calls here.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * 用于监听 stream 连接状态的变化
 */

public interface RLStreamConnectStateChanged {

    enum StreamConnectState
    {
        STREAM_PRE_START,
        STREAM_PRE_SOURCE,
        STREAM_RE_LINK,
        STREAM_PRE_STREAM,
        STREAM_DONE
    }


    void onStreamStateChanged(StreamConnectState state,String streamId);
}
