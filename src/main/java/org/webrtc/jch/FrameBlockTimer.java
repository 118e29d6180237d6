/*
 * Detects stalled frame delivery. A timer checks every DEF_CHECKTIME ms how long it has been since
 * blockEvents.refleshTime(), calls onFrameBlock once when that gap passes blockTime, and calls
 * onFramerefresh once when the gap falls back under. frameBlock remembers the current state, so
 * each transition fires a single callback.
 */
package org.webrtc.jch;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.Timer;
import java.util.TimerTask;

public  class FrameBlockTimer extends TimerTask {
    public static interface FrameBlockEvents{
        public long refleshTime();
        public void onFrameBlock();
        public void onFramerefresh();
    }
    private boolean frameBlock=false;
    private Timer timer;
    private FrameBlockEvents blockEvents;
    private int DEF_CHECKTIME=400;//400ms
    /**
     * blockTime only sets the threshold; the polling period stays at DEF_CHECKTIME.
     */
    private int blockTime=DEF_CHECKTIME;
    public void setFrameBlock(boolean frameBlock) {
        this.frameBlock = frameBlock;
    }

    public void setBlockTime(int blockTime) {
        this.blockTime = blockTime;
    }

    public void setBlockEvents(FrameBlockEvents blockEvents) {
        this.blockEvents = blockEvents;
    }
    /**
     * A TimerTask can be scheduled only once, so each start schedules a fresh task that
     * runs checkFrame; the checker can be restarted after stopCheckBlock.
     */
    public  synchronized void startCheckBlock(){
        // Stopping first keeps a restart from leaving an earlier timer running.
        stopCheckBlock();
        timer=new Timer(this.getClass().getName());
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkFrame();
            }
        },0,DEF_CHECKTIME);
        startFlag=true;
    }
    private boolean startFlag=false;
    public synchronized boolean isStart(){
        return startFlag;
    }

    public synchronized void stopCheckBlock(){
        if(timer!=null){
            timer.purge();
            timer.cancel();
            startFlag=false;
            timer=null;
        }
    }
    @Override
    public void run() {
        checkFrame();
    }

    private void checkFrame(){
        if(blockEvents!=null){
            // refleshTime must return System.nanoTime units. Example: blockTime 400 gives a
            // threshold of 4.0e8 ns; a gap of 5.0e8 marks a block, a later gap of 1.0e8 clears it,
            // and a gap exactly at the threshold changes nothing.
            long checkTime=System.nanoTime()-blockEvents.refleshTime();
            if(checkTime>blockTime*1E06&&!frameBlock){
                NBMLogCat.debug("FrameBlockTimer.checkFrame: block checkTime"+checkTime);
                frameBlock=true;
                blockEvents.onFrameBlock();
            }else if(checkTime<blockTime*1E06&&frameBlock){
                NBMLogCat.debug("FrameBlockTimer.checkFrame: refresh checkTime"+checkTime);
                frameBlock=false;
                blockEvents.onFramerefresh();
            }
        }
    }
}
