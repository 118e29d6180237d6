/*
 * Runs ping jobs on one shared thread pool; each job builds its own NetPing with the controller's
 * timeout and reports to the caller's listener.
 */
package com.sohu.jch.rloud.util.https;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetPingController {
    private int minThreadCount = 0;

    private int threadCount = 3;

    private static NetPingController instance;

    private ThreadPoolExecutor executor = null;

    private int aliveTime = 3;
    private int timeOut =2;

    public NetPingController(int threadCount,int timeOutSeconds) {
        this.threadCount = threadCount;
        this.timeOut = timeOutSeconds;
        // With zero core threads, jobs queue first and extra threads start only once the
        // threadCount-slot queue is full. With 3 slots and a long first ping, the next three wait,
        // two more get new threads, and a seventh evicts the oldest waiting job, which never runs
        // or calls its listener.
        executor = new ThreadPoolExecutor(minThreadCount, threadCount,
                aliveTime, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(
                threadCount), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * The arguments only matter on the first call; later calls return the existing instance
     * unchanged.
     */
    public static NetPingController getInstance(int maxNum,int timeOutSeconds) {
        if (instance == null) {
            instance = new NetPingController(maxNum,timeOutSeconds);
        }
        return instance;
    }

    public void threadPing(final String ip, final NetPing.NetPingEvent netPingEvent,final  int count) {
        NBMLogCat.debug("NetPingController.threadPing: out");
        executor.execute(() -> {
                NBMLogCat.debug("NetPingController.threadPing: ping : "+ip);
                NetPing netPing = new NetPing(timeOut,count);
                netPing.setNetPingEvent(netPingEvent);
                netPing.startPing(ip);

        });
    }

}
