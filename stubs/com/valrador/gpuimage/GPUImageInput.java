// Stand-in for the GPUImage port's GPUImageInput: a target that sources hand their frames to.
package com.valrador.gpuimage;

import com.valrador.gpuimage.android.IntSize;

public interface GPUImageInput {
    void setInputFramebuffer(GPUImageContext.Framebuffer framebuffer, int index);

    void setInputRotation(GPUImageRotationMode rotation, int index);

    void setInputSize(IntSize size, int index);

    void newFrameReadyAtTime(long time, int index);
}
