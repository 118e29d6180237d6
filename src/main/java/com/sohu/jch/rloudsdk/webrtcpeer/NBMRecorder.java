/*
 * Records incoming WebRTC video and audio to a file through a SohuEncoderHelper encode worker, and
 * saves snapshots of the latest video frame. renderFrame copies each YUV frame into the shared
 * tempFrame under frameLock and records its size. audioData records the channel count, sample rate
 * and frame count, and passes PCM straight to the worker. startRecoder waits on a helper thread
 * until width, height and sample rate are known, then on the executor creates the worker and an
 * NBMRecorderFrameTask whose timer calls doRecorder to encode the stored frame. Both streams take
 * their timestamps from one TimestampUtil, and the stopped flag blocks a second start while a
 * recording runs.
 */
package com.sohu.jch.rloudsdk.webrtcpeer;

import com.sohu.jch.rloud.util.LooperExecutor;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.player.SohuEncodeListener;
import com.sohu.player.SohuEncoderHelper;
import com.sohu.player.SohuScrotHelper;
import com.sohu.player.SohuScrotListener;

import java.nio.ByteBuffer;

import org.webrtc.AudioDataPipe;
import org.webrtc.VideoRenderer;

public class NBMRecorder implements NBMRecorderFrameTask.NBMRecorderfRameTaskEvent,Comparable<NBMRecorder>,
        AudioDataPipe.Callbacks, VideoRenderer.Callbacks{
    /**
     * Set while a snapshot is in progress. snapshotInternal ignores calls while it is true, and
     * success, failure or a null buffer clear it again.
     */
    private boolean snapshotFlag = false;

    public interface NBMSnapShotListener{
        /**
         * 截图成功回调方法
         * @param savedPath 保存截图的路径
         */
        public void onSnapshotSuccess(String savedPath);

        /**
         * 截图失败回调方法
         * @param cause 失败原因
         */
        public void onSnapshotFailed(String cause);
    }

    /**
     * Gives millisecond presentation times. The first getPst after reset returns 0 and records the
     * start time; each later call returns the time elapsed since then, for example 200 for a call
     * made 200 ms later.
     */
    static class TimestampUtil{
        private boolean initStart = true;
        private long startTime;
        private long pst;

        public void reset(){
            initStart = true;
            pst = 0;
        }

        public long getPst(){
            if(initStart){
                startTime = System.currentTimeMillis();
                pst = 0;
                initStart = false;
            }else {
                pst = System.currentTimeMillis() - startTime;
            }
            return pst;
        }
    }

    private String name;
    //录制帧时间间隔
    private int framePeriod = 1000/15;
    //帧大小
    private int width;
    private int height;

    /**
     * Guards tempFrame together with width and height, so that encoding and snapshots pass a
     * buffer together with the size it was copied at.
     */
    private Object frameLock = new Object();

    private NBMRecorderFrameTask recorderTask;

    private TimestampUtil timestampUtil = new TimestampUtil();

    /**
     * True while idle. startRecoder sets it false at once, before the worker exists, so a second
     * start is refused even while the first one is still waiting for media.
     */
    private boolean stopped = true;

    private NBMTempFrame tempFrame = new NBMTempFrame();
    private Object lock = new Object();

    /**
     * Encoder callbacks. They cancel the frame timer, notify recorderListener and update stopped
     * and worker.
     */
    private SohuEncodeListener listener = new SohuEncodeListener() {
        @Override
        public void onEncoderStart() {
            if(recorderListener != null){
                NBMLogCat.warn("onEncoderStart ");
                recorderListener.onRecorderStart();
                // stopped is cleared here only when a listener is registered.
                stopped = false;
            }
        }

        @Override
        public void onEncoderError(int error) {
            NBMLogCat.error("onEncoderError ");
            // false cancels only the frame timer; the worker is not asked to stop again.
            stopRecorderInternal(false);
            if(recorderListener != null){
                recorderListener.onRecorderError(error);
            }
            if(worker != null) {
                worker = null;
            }
            stopped = true;
        }

        @Override
        public void onEncoderStop(String result) {
            NBMLogCat.debug("onEncoderStop");
            stopRecorderInternal(false);
            worker = null;
            if(recorderListener != null){
                recorderListener.onRecorderStop(result);
            }
            stopped = true;
        }
    };

    private int channels;
    private int sample_rate;
    private int audioBufLength;
    private int samples;

    private NBMMediaRecorderListener recorderListener;

    private SohuEncoderHelper.EncodeWorker worker;

    private LooperExecutor executor;

    /**
     * The looper executor runs the start and stop work in submission order, so a stop queued after
     * a start runs after it.
     */
    public  NBMRecorder(NBMMediaRecorderListener recorderListener){
        this.recorderListener = recorderListener;
        executor = new LooperExecutor(this.getClass().getName());
        executor.requestStart();
    }

    private boolean checkSize(int width, int height){
        return this.width == width && this.height == height;
    }

    /**
     * Polls every 100 ms until the first frame and audio sample rate arrive. For example,
     * maxWaitCount 30 gives up after 31 sleeps, about 3.1 s. callBack is only ever called with
     * isError true; a successful start is reported through recorderListener.onRecorderStart.
     */
    public void startRecoder(String recorderPath, final int maxWaitCount, final ErrorCallBack callBack){
        if(!stopped){
            NBMLogCat.debug("recorder task is running");
            callBack.Result(true, "recorder task is running");
            return;
        }
        stopped = false;
        new Thread(() -> {
            int count = 0;
            while (width == 0 || height == 0 || sample_rate == 0){
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    callBack.Result(true, e.getMessage());
                    stopped = true;
                    return;
                }
                count++;
                if(count > maxWaitCount){
                    String msg = "can't recorder for frame width : " + String.valueOf(width) + " height : " + String.valueOf(height);
                    NBMLogCat.warn(msg);
                    callBack.Result(true, msg);
                    stopped = true;
                    return;
                }
            }
            executor.execute(() -> {
                // A stopRecorder queued ahead of this block has already set stopped, so the start
                // is dropped.
                if (stopped) {
                    return;
                }
                recorderTask = new NBMRecorderFrameTask();
                recorderTask.setEvent(NBMRecorder.this);
                timestampUtil.reset();
                worker = SohuEncoderHelper.getInstance().startMediaRecord(width, height, channels, sample_rate, recorderPath, null, listener);
                // Duration of one audio frame in ms. For example, 480 samples at 48000 Hz gives
                // 10.
                int audioBufFrames = (samples * 1000) / sample_rate;
                NBMLogCat.debug(" start recorder .");
                // framePeriod is 1000/15 in integer division, 66 ms, so the first video tick comes
                // after 66 ms and then every 66 ms, about 15 frames per second.
                recorderTask.start(framePeriod, framePeriod, audioBufFrames);
            });
        }).start();
    }

    public void stopRecorder(){
        stopRecorderInternal(true);
    }

    /**
     * The work runs on the executor, so it is ordered after any pending start. The worker is
     * stopped only when stopEncoder is true and a frame task exists. The encoder callbacks pass
     * false.
     */
    private synchronized void stopRecorderInternal(boolean stopEncoder){
        executor.execute(()-> {
            if(null != recorderTask){
                recorderTask.stop();
                recorderTask = null;
                if(stopEncoder) {
                    NBMLogCat.debug("before stop MediaRecorder");
                    SohuEncoderHelper.getInstance().stopMediaRecord(worker);
                    NBMLogCat.debug("after stop MediaRecorder");
                }
            }
            stopped = true;
        });
    }

    /**
     * Polls every 100 ms, at most 20 times (about 2 s), until a frame has been stored, then takes
     * the snapshot. Otherwise it reports a timeout. The listener is called from this background
     * thread or from the scrot callbacks.
     */
    public void snapshot(final String path, final NBMSnapShotListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMRecorder.run: start snapshot thread.");
                int count = 0;
                while (count < 20){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(tempFrame != null && tempFrame.isFrameFreshed()){
                        NBMLogCat.debug("NBMRecorder.run: start snapshot");
                        snapshotInternal(path, listener);
                        return;
                    }
                    count++;
                }
                NBMLogCat.warn("NBMRecorder.run: snapshot timeOut");
                listener.onSnapshotFailed("snapshot timeout.");
            }
        }).start();
    }

    private SohuScrotHelper.ScrotEvent event;

    /**
     * A call made while another snapshot is in progress returns without calling the listener.
     */
    private void snapshotInternal(final String path, final NBMSnapShotListener listener){
        if(!snapshotFlag) {
            snapshotFlag = true;
            NBMLogCat.debug("NBMRecorder.snapshotInternal: init ScrotEvent");
            event = new SohuScrotHelper.ScrotEvent(path, new SohuScrotListener() {
                @Override
                public void ScrotSuccessed(String savedPath) {
                    NBMLogCat.debug("NBMRecorder.ScrotSuccessed: " + savedPath);
                    snapshotFlag = false;
                    if(listener != null){
                        listener.onSnapshotSuccess(savedPath);
                    }
                }

                @Override
                public void ScrotFailed() {
                    NBMLogCat.debug("NBMRecorder.ScrotFailed: ");
                    snapshotFlag = false;
                    if(listener != null){
                        listener.onSnapshotFailed("snapshot failed.");
                    }
                }
            });
            synchronized (frameLock) {
                ByteBuffer copyBuffer = tempFrame.getVideoBuffer();
                if(copyBuffer != null) {
                    NBMLogCat.debug("NBMRecorder.snapshotInternal: ScrotEvent.scrot ");
                    // The stored buffer is passed directly, not copied, together with the size
                    // recorded with it, while frameLock is held.
                    event.scrot(copyBuffer, width, height);
                }else {
                    listener.onSnapshotFailed("frame buffer is null.");
                    snapshotFlag = false;
                }
            }
        }
    }

    /**
     * Runs on the frame task's Timer thread. Each tick re-encodes the latest stored frame, so a
     * slow source yields repeated frames and a fast one yields dropped frames.
     */
    @Override
    public void doRecorder() {
        NBMLogCat.debug("video encoder pts : " + String.valueOf(timestampUtil.getPst()) + this);
        if (null == worker)
            return;
        synchronized (frameLock) {
            ByteBuffer buffer = tempFrame.getVideoBuffer();
            if(buffer != null){
                worker.encodeYuv420p(buffer, width, height, timestampUtil.getPst());
            }
        }
    }

    /**
     * Only yuvFrame frames are stored. renderFrameDone is called for every frame, stored or not,
     * to hand it back to WebRTC.
     */
    @Override
    public void renderFrame(VideoRenderer.I420Frame i420Frame) {
        synchronized (frameLock) {
            if (i420Frame.yuvFrame) {
                width = i420Frame.width;
                height = i420Frame.height;
                tempFrame.setFrame(i420Frame);
            }
        }
        VideoRenderer.renderFrameDone(i420Frame);
    }

    @Override
    public void audioData(AudioDataPipe.AudioFrame audioFrame) {
        // Frames with a zero field are released and ignored, so their values never reach
        // sample_rate and startRecoder keeps waiting.
        if (audioFrame.number_of_channels == 0 ||
                audioFrame.sample_rate == 0 ||
                audioFrame.number_of_frames == 0) {
            AudioDataPipe.copyAudioDataDone(audioFrame);
            return;
        }
        channels = audioFrame.number_of_channels;
        sample_rate = audioFrame.sample_rate;
        samples = audioFrame.number_of_frames;
        audioBufLength = audioFrame.data.capacity();
        // Audio is encoded only while a frame task and a worker both exist. It uses the same clock
        // as video.
        if(recorderTask != null){
            if(worker != null){
                worker.encodePcm(audioFrame.data, timestampUtil.getPst());
            }
        }
        AudioDataPipe.copyAudioDataDone(audioFrame);
    }

    public interface NBMMediaRecorderListener{

        public void onRecorderError(int code);

        public void onRecorderStart();

        public void onRecorderStop(String result);
    }

    public interface ErrorCallBack{
        public void Result(boolean isError, String msg);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(NBMRecorder o) {
        return 1;
    }

    public boolean isStopped(){
        return stopped;
    }

    /**
     * Drops the stored frame, so isFrameFreshed reads false again, and stops the executor thread
     * started in the constructor.
     */
    public void close() {
        if(tempFrame != null) {
            tempFrame.clear();
        }
        executor.requestStop();
    }
}
