package com.sohu.jch.rloudsdk.roomclient;

//流
interface LRLifeStream {
    /**
     * Life-time marks of one stream, each reported with its stream id.
     */
    void startStream(String streamId);
    void firstFrame(String streamId);
    void endStream(String streamId);
}
