/*
 * Periodic heartbeat built on java.util.Timer: on each tick, while open, it builds {"sessionId":
 * session} and hands it to the BeatMessage listener. Starting replaces any running timer, and
 * cancelling sets the close flag and can also clear the session.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.google.gson.JsonObject;
import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 保活计时器
 */

public class NBMBeatTimer {
    private BeatMessage beatMessage;
    private int period;
    private Timer timer;
    private String beatSession;
    /**
     * Starts closed, so isCloseFlage is true until the first startBeat.
     */
    private boolean closeFlage = true;

    public NBMBeatTimer(int period) {
        this.period = period;
    }

    public boolean isCloseFlage() {
        return closeFlage;
    }

    public void setBeatMessage(BeatMessage beatMessage) {
        this.beatMessage = beatMessage;
    }

    public void startBeat(String session) {
        beatSession = session;
        startIimerInteral();
    }

    /**
     * Only the first session is kept; later ones are ignored until cancelBeat(true) sets it back
     * to null.
     */
    public synchronized void setSession(String session) {
        if (beatSession == null) {
            beatSession = session;
        }
    }

    public String getBeatSession() {
        return beatSession;
    }

    public void startBeat() {
        NBMLogCat.debug("NBMBeatTimer.startBeat: ");
        startIimerInteral();
    }

    private void startIimerInteral() {
        // The old timer is cancelled with false, so the session survives a restart.
        if (timer != null) {
            cancelBeat(false);
        }
        closeFlage = false;
        BeatMethod method = new BeatMethod();
        timer = new Timer(getClass().getName());
        // The first tick fires at once, then every period milliseconds; Timer.schedule throws
        // IllegalArgumentException if period is not positive.
        timer.schedule(method, 0, period);
    }


    public synchronized void cancelBeat(boolean clearSessionId) {
        NBMLogCat.debug("NBMBeatTimer.cancelBeat: [clearSession]-" + clearSessionId);

        closeFlage = true;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (clearSessionId) {
            beatSession = null;
        }
    }

    class BeatMethod extends TimerTask {

        @Override
        public void run() {
            // Checked on each tick because a tick may already be running when cancelBeat runs.
            if (!closeFlage) {
                JsonObject params = new JsonObject();
                // A null session is written as a JSON null value.
                params.addProperty("sessionId", beatSession);
                beatMessage.beat(params);
            }
        }
    }

    public interface BeatMessage {
        void beat(JsonObject params);
    }
}
