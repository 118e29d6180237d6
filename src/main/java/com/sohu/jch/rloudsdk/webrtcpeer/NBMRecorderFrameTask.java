/*
 * Timer-driven tick source for recording. start schedules this task on its own Timer with an
 * initial delay and period, and each run calls the event's doRecorder. stop cancels and drops that
 * timer. A TimerTask can be scheduled only once, so each recording needs a new instance.
 */
package com.sohu.jch.rloudsdk.webrtcpeer;

import java.util.Timer;
import java.util.TimerTask;

public class NBMRecorderFrameTask extends TimerTask{

    public interface NBMRecorderfRameTaskEvent{
        public void doRecorder();
    }

    private boolean start = false;
    private Timer videoTimer = new Timer();

    private NBMRecorderfRameTaskEvent event;

    public void setEvent(NBMRecorderfRameTaskEvent event) {
        this.event = event;
    }

    public synchronized void start(int delay, int period, int audioDelay){
        start = true;
        videoTimer.schedule(this, delay, period);
    }

    public synchronized boolean isStart(){
        return start;
    }

    public synchronized void stop(){
        start = false;
        videoTimer.cancel();
        videoTimer = null;
    }

    @Override
    public void run() {
        if(event != null){
            event.doRecorder();
        }
    }
}
