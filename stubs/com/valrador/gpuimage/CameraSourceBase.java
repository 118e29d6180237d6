// Stand-in for the GPUImage port's CameraSourceBase: a frame source with its targets and output framebuffer,
// and the processing queue (the GPUImageContext thread).
package com.valrador.gpuimage;

import com.valrador.gpuimage.android.LooperThread;

import java.util.ArrayList;
import java.util.List;

public class CameraSourceBase {

    protected final List<GPUImageInput> targets = new ArrayList<>();
    protected final List<Integer> targetInputIndices = new ArrayList<>();
    protected GPUImageContext.Framebuffer outputFramebuffer;

    public GPUImageContext.Framebuffer framebufferForOutput() {
        return outputFramebuffer;
    }

    public void removeOutputFramebuffer() {
        outputFramebuffer = null;
    }

    protected void setInputFramebufferForTarget(GPUImageInput target, int index) {
        target.setInputFramebuffer(framebufferForOutput(), index);
    }

    /** Runs the task on the processing thread and waits for it (at once when already there). */
    public static void runSynchronously(Runnable task) {
        LooperThread thread = GPUImageContext.sharedImageProcessingContext().thread();
        if (LooperThread.isOnThread(thread)) {
            task.run();
        } else {
            thread.postAndWait(task);
        }
    }

    public static void runOnVideoProcessingQueue(Runnable task) {
        GPUImageContext.sharedImageProcessingContext().thread().post(task);
    }
}
