/*
 * Polls every 50 ms for registered observers whose time since registration has reached the
 * timeout, then calls each such observer's timeOut and then the controller. Registering records
 * the current time, and registering again restarts that observer's clock. start() must run before
 * any check happens. close() stops the polling but keeps the observers.
 */
package com.sohu.jch.rloudsdk.jsonrpcws.JchOutTimes;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class JchOutTimer implements JchTimerObservable {
    /**
     * Used both as the poll interval in ms and as the timeout when zero is given.
     */
    private static final int CHECK_PERIOD = 50;

    private int outTime = 0;
    private Object timeLocker = new Object();
    private ConcurrentHashMap<JchTimerObserver, Long> observes;
    private Timer timer;
    private JchTimerObserveController controller;

    public JchOutTimer(int timeOut) {
        // Only zero is replaced; any other value, negative included, is kept as given.
        outTime = (timeOut == 0 ? CHECK_PERIOD : timeOut);
        observes = new ConcurrentHashMap<>();
    }

    @Override
    public void registerTimerObserver(JchTimerObserver observer) {
        synchronized(timeLocker) {
            long currentTime = System.currentTimeMillis();
            observes.put(observer, currentTime);
        }
    }

    @Override
    public void unRegisterTimerObserver(JchTimerObserver observer) {
        synchronized(timeLocker) {
            observes.remove(observer);
        }
    }

    @Override
    public void registerTimerObserveController(JchTimerObserveController observeController) {
        controller = observeController;
    }

    @Override
    public void unRegisterTimerObserveController() {
        controller = null;
    }

    @Override
    public void setOutTime(int timeOut) {
        outTime = (timeOut == 0 ? CHECK_PERIOD : timeOut);
    }

    @Override
    public void start() {
        // A cancelled Timer can't be reused, so any running one is stopped and a new one is made.
        if (timer != null) {
            closeInternal();
        }
        startInternal();
    }

    @Override
    public void close() {
        closeInternal();
    }

    private void closeInternal() {
        synchronized(timeLocker) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }
    }

    private void startInternal() {
        synchronized(timeLocker) {
            if (timer == null) {
                timer = new Timer(getClass().getName());
                // The first check runs after 50 ms and then every 50 ms, so a timeout can fire up
                // to one period late.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        checkTimeout();
                    }
                }, CHECK_PERIOD, CHECK_PERIOD);
            }
        }
    }

    public void checkTimeout() {
        long currentTime = System.currentTimeMillis();
        synchronized(timeLocker){
            if (observes != null) {
                // Iterates a snapshot of the keys so that callbacks may register or unregister
                // observers during the loop.
                HashSet<JchTimerObserver> checkSet = new HashSet<>(observes.keySet());
                for (JchTimerObserver key : checkSet) {
                    long lastTime = observes.get(key);
                    // Example: with outTime 3000, an observer registered at 1000 ms and checked at
                    // 4020 ms gives 3020, which fires.
                    if ((currentTime - lastTime) >= outTime) {
                        NBMLogCat.warn("JchOutTimer.checkTimeout: - " + key);
                        key.timeOut();
                        // Removed right after timeOut, unless registered again meanwhile, so the
                        // observer is not fired again on the next check.
                        observes.remove(key, lastTime);
                        // Read once into a local because controller is set without the lock and
                        // could become null between the check and the call.
                        JchTimerObserveController currentController = controller;
                        if (currentController != null) {
                            currentController.onTimeOut(key);
                        }
                    }
                }
            }
        }
    }
}
