/*
 * Holds back peer creation until the room is joined and the socket is connected. generatePeer
 * calls the callback at once when both flags are set; otherwise it queues the stream id with its
 * subscriber flag and starts a Timer for that stream. Setting either flag re-checks, and once both
 * are true every queued entry is passed to generatePeer and its timer cancelled; a timer that
 * fires first reports generateTimeout instead. peerId and peerTimer change together under
 * dataLocker, so each queued stream has exactly one timer.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class RLGeneratePeerAsync {
    private static RLGeneratePeerAsync instance;
    private RLGeneratePeerCallback callback;
    private Object dataLocker = new Object();
    private boolean roomJoined = false;
    private boolean socketConnected = false;
    /**
     * Maps each queued stream id to its subscriber flag; a stream id is present only while its
     * request waits.
     */
    private HashMap<String, Boolean> peerId = new HashMap<>();
    /**
     * Holds the pending timeout Timer for each queued stream id, with the same keys as peerId.
     */
    private HashMap<String, Timer> peerTimer = new HashMap<>();

    public static RLGeneratePeerAsync getShareInstance() {
        if (instance == null) {
            instance = new RLGeneratePeerAsync();
        }
        return instance;
    }

    public void setCallback(RLGeneratePeerCallback callback) {
        this.callback = callback;
    }

    /**
     * Setting false only stops later requests from being created immediately; it does not touch
     * the queue.
     */
    public void setRoomJoined(boolean roomJoined) {
        synchronized (dataLocker) {
            NBMLogCat.debug("RLGeneratePeerAsync.setRoomJoined: dataLocker");
            this.roomJoined = roomJoined;
            checkGenerateAble();
        }
    }

    public synchronized void setSocketConnected(boolean socketConnected) {
        synchronized (dataLocker) {
            NBMLogCat.debug("RLGeneratePeerAsync.setSocketConnected: dataLocker");
            this.socketConnected = socketConnected;
            checkGenerateAble();
        }
    }

    /**
     * The caller must hold dataLocker. With no callback set, nothing is flushed and the queue is
     * left as it is.
     */
    private void checkGenerateAble() {
        if (roomJoined && socketConnected) {
            if (callback != null) {
                NBMLogCat.debug("RLGeneratePeerAsync.checkGenerateAble: ");
                // a fresh iterator each round, since entries are removed from the map inside the loop
                while (peerId.keySet().iterator().hasNext()) {
                    String next = peerId.keySet().iterator().next();
                    callback.generatePeer(next, peerId.remove(next));
                    peerTimer.remove(next).cancel();
                }
            }
        }
    }

    /**
     * timeOut is the delay in milliseconds given to Timer.schedule, and it is used only when the
     * request has to wait.
     */
    public void generatePeer(String streamId, boolean isSubscriber, long timeOut) {
        synchronized (dataLocker) {
            NBMLogCat.debug("RLGeneratePeerAsync.generatePeer: dataLocker");
            if (roomJoined && socketConnected) {
                if (callback != null)
                    callback.generatePeer(streamId, isSubscriber);
            } else {
                tempGeneratePeer(streamId, isSubscriber, timeOut);
            }
        }
    }

    /**
     * Drops a waiting request together with its timer; a stream that was already created, or is
     * unknown, is ignored.
     */
    public void unGeneratePeer(String streamId) {
        synchronized (dataLocker) {
            NBMLogCat.debug("RLGeneratePeerAsync.unGeneratePeer: dataLocker");
            if (peerId.keySet().contains(streamId)) {
                peerId.remove(streamId);
                peerTimer.remove(streamId).cancel();
            }
        }
    }

    /**
     * A repeated stream id overwrites the queued flag and cancels the previous timer, so only the
     * newest request and timeout remain. For example, queuing "s" as a subscriber and then as a
     * publisher leaves one entry with false.
     */
    private void tempGeneratePeer(String streamId, boolean isSubscriber, long timeOut) {
        peerId.put(streamId, isSubscriber);
        Timer timer = new Timer();
        Timer oldTimer = peerTimer.put(streamId, timer);
        if (oldTimer != null) oldTimer.cancel();
        timer.schedule(new GenerateOutTimeTask(streamId) {
            @Override
            public void run() {
                generateTimeout(streamId);
            }
        }, timeOut);
    }

    /**
     * Runs on the timer's own thread. The containsKey check skips streams that were flushed or
     * removed after the timer was scheduled but before this task got the lock.
     */
    private void generateTimeout(String streamId) {
        synchronized (dataLocker) {
            NBMLogCat.debug("RLGeneratePeerAsync.generateTimeout: dataLocker");
            if (callback != null && peerId.containsKey(streamId)) {
                callback.generateTimeout(streamId, peerId.remove(streamId));
                peerTimer.remove(streamId).cancel();
            }
        }
    }

    /**
     * Cancels every pending timer and empties the queue without calling the callback; the
     * roomJoined and socketConnected flags are kept.
     */
    public void dispose() {
        synchronized (dataLocker) {
            Iterator<String> iterator = peerId.keySet().iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                peerTimer.remove(next).cancel();
            }
            peerId.clear();
        }
    }

    public interface RLGeneratePeerCallback {
        void generateForNotJoinedRoom();

        void generateForSocketDisconnet();

        void generateTimeout(String streamId, boolean isSubscriber);

        void generatePeer(String streamId, boolean isSubscriber);
    }

    /**
     * Carries the stream id for a timeout task; the subclass in tempGeneratePeer calls
     * generateTimeout when it runs.
     */
    static abstract class GenerateOutTimeTask extends TimerTask {

        protected String streamId;

        public GenerateOutTimeTask(String streamId) {
            this.streamId = streamId;
        }
    }
}
