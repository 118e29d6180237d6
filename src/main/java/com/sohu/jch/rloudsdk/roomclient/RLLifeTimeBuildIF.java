/*
 * Factory that hands out one lifecycle reporter per area (dispatcher, room join, ICE, streams,
 * websocket, report and stream state), so that each area's events are recorded separately.
 */
package com.sohu.jch.rloudsdk.roomclient;

public interface RLLifeTimeBuildIF {
    RLLifeTimeDispatcher buildLifeDispatcher();
    RLLifeJoinRoom buildLifeRoom();
    /**
     * These ICE hooks take a stream id, so events for different streams are kept apart.
     */
    interface RLLifeIce {
        void haveSdp(String streamId);
        void iceCnt(String streamId);
        void iceFailed(String streamId);
        void iceClosed(String streamId);
    }
    RLLifeIce buildLifeIce();
    LRLifeStream buildLifeStream();
    RLLifeTimeWs buildLifeWs();
    RLifeTimeReporter buildReport();
    RLStreamConnectStateIF buildStreamState();
    RLStreamStateChange buildStreamStateChange();
}
