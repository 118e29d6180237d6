/*
 * Records connection lifecycle milestones (dispatcher, websocket, room join, per-stream and ICE
 * events) with a millisecond timestamp and hands them to a single RLLifeTimeEvent listener. Until
 * setReportAble(true) is called, events are held in two maps keyed by time. Enabling reporting
 * flushes those maps, and later events go straight to the listener. Stream connect-state calls
 * bypass this path and are forwarded at once to an RLStreamConnectStateChanged listener. The
 * nested Builder returns one shared instance behind each narrow interface, so every caller feeds
 * the same buffers and listeners.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.webrtcpeer.been.NBMStatsReport.NBMPeerLifeStatus;

import java.util.concurrent.ConcurrentHashMap;

public class RLLifeTimeReport implements LRLifeStream, RLLifeJoinRoom, RLLifeTimeBuildIF.RLLifeIce, RLLifeTimeDispatcher, RLLifeTimeWs, RLStreamConnectStateIF, RLStreamStateChange, RLifeTimeReporter {

    /**
     * Receiver of reported events. While it is null, immediate peer events are dropped and a flush
     * discards what was buffered.
     */
    private RLLifeTimeReport.RLLifeTimeEvent event;
    /**
     * The key is System.currentTimeMillis() at the event; when that key is already taken, the
     * later event moves on to the next free millisecond.
     */
    private ConcurrentHashMap<Long, NBMPeerLifeStatus> statusTimes = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, RLStreamLifeTime> streamStatusTimes = new ConcurrentHashMap<>();
    /**
     * Starts false, so every event is buffered until setReportAble(true) is called.
     */
    private boolean reportAble = false;

    @Override
    public void setEvent(RLLifeTimeReport.RLLifeTimeEvent event) {
        this.event = event;
    }

    @Override
    public void setReportAble(boolean reportAble) {
        this.reportAble = reportAble;
        // Turning reporting off does not touch the buffers; later events simply start accumulating
        // again.
        if (reportAble) // 可以上报之前状态
        {
            reportBeforeState();
        }
    }

    public void reportBeforeState()
    {
        // ConcurrentHashMap iterates in no fixed order, so flushed events may arrive out of time
        // order; receivers should rely on the key passed with each report.
        for (Long key:statusTimes.keySet())
        {
            if (event != null)
            {
                event.report(statusTimes.get(key),key);
            }
        }

        for (Long key:streamStatusTimes.keySet())
        {
            if (event != null)
            {
                RLStreamLifeTime time = streamStatusTimes.get(key);
                event.report(time.getStreamId(),time.getStatus(),key);
            }
        }
        // The maps are cleared whether or not event was set, so each buffered entry is flushed at
        // most once.
        statusTimes.clear();
        streamStatusTimes.clear();
    }



    /**
     * The time is taken when the event happens, not when it is delivered, so flushed entries keep
     * their original time, moved on by a millisecond where needed to keep the key unique.
     */
    private void reportInternal(NBMPeerLifeStatus status)
    {
        long currentJRCurrentTime = System.currentTimeMillis();
        if (reportAble)
        {
            if (event != null)
            {
                event.report(status,currentJRCurrentTime);
            }
        }
        else
        {
            // putIfAbsent returns the existing value on a clash. For example, three events in
            // millisecond 500 get keys 500, 501 and 502, and a later real event at 501 moves on to
            // 503.
            while (statusTimes.putIfAbsent(currentJRCurrentTime,status) != null)
            {
                currentJRCurrentTime++;
            }
        }
    }


    private void reportStreamInternal(String streamId,NBMPeerLifeStatus status)
    {
        long currentJRCurrentTime = System.currentTimeMillis();
        // Unlike reportInternal, a stream event is buffered when event is null even while
        // reporting is on, and it waits for the next setReportAble(true).
        if (reportAble && event != null)
        {
            event.report(streamId,status,currentJRCurrentTime);
        }
        else
        {
            while (streamStatusTimes.putIfAbsent(currentJRCurrentTime,new RLStreamLifeTime(status,streamId)) != null)
            {
                currentJRCurrentTime++;
            }
        }
    }


    /**
     * Connect-state changes go to this listener immediately; they are neither timestamped,
     * buffered nor gated by reportAble.
     */
    private RLStreamConnectStateChanged streamConnectStateChanged;

    @Override
    public void setRLStreamConnectStateChanged(RLStreamConnectStateChanged stateChanged) {
        streamConnectStateChanged = stateChanged;
    }

    @Override
    public void streamPreStart(String streamId) {
        if (streamConnectStateChanged != null) {
            streamConnectStateChanged.onStreamStateChanged(RLStreamConnectStateChanged.StreamConnectState.STREAM_PRE_START, streamId);
        }
    }

    @Override
    public void streamPreSource(String streamId) {
        if (streamConnectStateChanged != null) {
            streamConnectStateChanged.onStreamStateChanged(RLStreamConnectStateChanged.StreamConnectState.STREAM_PRE_SOURCE, streamId);
        }
    }

    @Override
    public void streamPreLink(String streamId) {
        if (streamConnectStateChanged != null) {
            // streamPreLink is reported as STREAM_RE_LINK.
            streamConnectStateChanged.onStreamStateChanged(RLStreamConnectStateChanged.StreamConnectState.STREAM_RE_LINK, streamId);
        }
    }

    @Override
    public void streamPreStream(String streamId) {
        if (streamConnectStateChanged != null) {
            streamConnectStateChanged.onStreamStateChanged(RLStreamConnectStateChanged.StreamConnectState.STREAM_PRE_STREAM, streamId);
        }
    }

    @Override
    public void streamDone(String streamId) {
        if (streamConnectStateChanged != null) {
            streamConnectStateChanged.onStreamStateChanged(RLStreamConnectStateChanged.StreamConnectState.STREAM_DONE, streamId);
        }
    }

    // dispatcher
    @Override
    public void startDispatcher() {
        reportInternal(NBMPeerLifeStatus.requestDispatcher);
    }

    @Override
    public void gotDispatcher() {
        reportInternal(NBMPeerLifeStatus.gotDispatcher);
    }


    // ws
    @Override
    public void startWs() {
        reportInternal(NBMPeerLifeStatus.startWs);
    }

    @Override
    public void connectWs() {
        reportInternal(NBMPeerLifeStatus.connectedWs);
    }


    // join room
    @Override
    public void startJoinRoom() {
        reportInternal(NBMPeerLifeStatus.joinRoom);
    }

    @Override
    public void intoRoom() {
        reportInternal(NBMPeerLifeStatus.roomJoined);
    }



    // stream
    @Override
    public void startStream(String streamId) {
        reportStreamInternal(streamId,NBMPeerLifeStatus.startStream);
    }

    @Override
    public void firstFrame(String streamId) {
        reportStreamInternal(streamId,NBMPeerLifeStatus.firstFrame);
    }


    @Override
    public void endStream(String streamId)
    {
        reportStreamInternal(streamId,NBMPeerLifeStatus.endStream);
    }


    // ice
    @Override
    public void haveSdp(String streamId) {
        reportStreamInternal(streamId,NBMPeerLifeStatus.haveSdp);
    }

    @Override
    public void iceCnt(String streamId) {
        reportStreamInternal(streamId,NBMPeerLifeStatus.iceCnt);
    }

    @Override
    public void iceClosed(String streamId) {
        reportStreamInternal(streamId,NBMPeerLifeStatus.iceClose);
    }

    @Override
    public void iceFailed(String streamId) {
        reportStreamInternal(streamId,NBMPeerLifeStatus.iceFailed);
    }

    /**
     * Pairs a buffered status with its stream id so that reportBeforeState can call the
     * three-argument report.
     */
    public static class RLStreamLifeTime
    {
        private NBMPeerLifeStatus status;
        private String streamId;

        public RLStreamLifeTime(NBMPeerLifeStatus status, String streamId) {
            this.status = status;
            this.streamId = streamId;
        }

        public NBMPeerLifeStatus getStatus() {
            return status;
        }

        public String getStreamId() {
            return streamId;
        }
    }

    /**
     * The Builder is created on first call to build(), and the report instance on the first build*
     * call. Every build* method returns that same report object, so a setEvent on the reporter
     * also covers events recorded through the dispatcher, ws, room, stream and ice views.
     */
    public static class Builder implements RLLifeTimeBuildIF {

        private static Builder buildInstance;
        private static RLLifeTimeReport reportInstance;

        private static RLLifeTimeReport shareInstance()
        {
            if (reportInstance == null)
            {
                reportInstance = new RLLifeTimeReport();
            }
            return reportInstance;
        }

        public static Builder build() {
            if (buildInstance == null) {
                buildInstance = new Builder();
            }
            return buildInstance;
        }

        @Override
        public RLifeTimeReporter buildReport() {
            return Builder.shareInstance();
        }

        @Override
        public RLLifeTimeDispatcher buildLifeDispatcher() {
            return Builder.shareInstance();
        }

        @Override
        public RLLifeTimeWs buildLifeWs() {
            return Builder.shareInstance();
        }

        @Override
        public RLLifeJoinRoom buildLifeRoom() {
            return Builder.shareInstance();
        }

        @Override
        public LRLifeStream buildLifeStream() {
            return Builder.shareInstance();
        }

        @Override
        public RLLifeIce buildLifeIce() {
            return Builder.shareInstance();
        }

        @Override
        public RLStreamConnectStateIF buildStreamState() {
            return Builder.shareInstance();
        }

        @Override
        public RLStreamStateChange buildStreamStateChange() {
            return Builder.shareInstance();
        }
    }


    /**
     * jrCurrentTime is System.currentTimeMillis() at the event, possibly shifted forward to keep
     * buffered keys unique.
     */
    public interface RLLifeTimeEvent
    {
        void report(NBMPeerLifeStatus status,long jrCurrentTime);
        void report(String streamId,NBMPeerLifeStatus status,long jrCurrentTime);
    }


}
