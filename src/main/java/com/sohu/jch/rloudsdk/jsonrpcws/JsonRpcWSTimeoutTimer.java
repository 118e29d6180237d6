/*
 * Times keyed requests, giving each key its own java.util.Timer that runs once after outTime
 * milliseconds. When that happens, the listener gets the key, and then the timer is removed and
 * cancelled. Cancelling a key first prevents the callback.
 */
package com.sohu.jch.rloudsdk.jsonrpcws;

import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class JsonRpcWSTimeoutTimer {

    private int  outTime=8000;
    private Hashtable<Long,Timer> requestes=new Hashtable<>();
    private Date date=new Date();
    private TimeOutListener listener;


    public interface TimeOutListener{
        void onTimeOut(long key);
    }


    public JsonRpcWSTimeoutTimer(int outTime,TimeOutListener listener){
        this.outTime=outTime;
        this.listener=listener;
    }

    /**
     * Stops every timer under the map's lock but leaves the entries in the map.
     */
    public void clear(){
        synchronized (requestes) {
            Collection<Timer> collection = requestes.values();
            for (Timer timer:collection){
                timer.cancel();
            }
        }
    }


    /**
     * A second add for the same key replaces the stored timer, but the earlier timer still runs
     * and fires.
     */
    public void addRequset(long key){
        Timer timer=new Timer();
        timer.schedule(new MyTimerTask(key),outTime);
        requestes.put(key,timer);
    }

    public void cancelRequsetTimer(long key){
        Timer timer=requestes.remove(key);
        if (timer!=null){
            timer.cancel();
        }
    }

    /**
     * Runs on the timer's own thread. The listener is told before the entry is removed.
     */
    private void timeOut(long key){
        listener.onTimeOut(key);
        Timer timer=requestes.remove(key);
        if (timer!=null){
            timer.cancel();
        }
    }

    private class MyTimerTask extends TimerTask {

        private long requestId;
        public MyTimerTask(long requestId){
            this.requestId=requestId;
        }

        @Override
        public void run() {
            timeOut(requestId);
        }
    }
}
