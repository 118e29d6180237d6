// Stand-in for the GPUImage port's GPUImageRotationMode: how a source image is turned for its targets.
package com.valrador.gpuimage;

public enum GPUImageRotationMode {
    kGPUImageNoRotation, kGPUImageRotateLeft, kGPUImageRotateRight, kGPUImageRotate180
}
