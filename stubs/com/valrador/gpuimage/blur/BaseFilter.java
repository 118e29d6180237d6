// Stand-in for the GPUImage port's two-pass BaseFilter: two programs run one after the other. Without a GL
// driver here each pass only keeps its program, sizes and uniform values.
package com.valrador.gpuimage.blur;

import com.valrador.gpuimage.GLProgram;
import com.valrador.gpuimage.GPUImageContext;
import com.valrador.gpuimage.GPUImageRotationMode;
import com.valrador.gpuimage.android.IntSize;

import java.util.HashMap;
import java.util.Map;

public class BaseFilter {

    /** One pass: a program, the rotation of its input and the size of its output. */
    public static class Pass {
        GLProgram program;
        IntSize outputSize;
        GPUImageRotationMode inputRotation = GPUImageRotationMode.kGPUImageNoRotation;
        final Map<Integer, Float> uniforms = new HashMap<>();

        public GLProgram getProgram() {
            return program;
        }

        public IntSize getOutputSize() {
            return outputSize;
        }

        public GPUImageRotationMode getInputRotation() {
            return inputRotation;
        }

        public void setFloat(int location, float value, GLProgram program) {
            uniforms.put(location, value);
        }
    }

    protected final Pass firstFilter = new Pass();
    protected final Pass secondFilter = new Pass();

    /** Shaders: first vertex, first fragment, second vertex, second fragment. */
    public BaseFilter init(String fvs, String ffs, String fts, String fss) {
        bindLocations(fvs, ffs, fts, fss);
        return this;
    }

    public void bindLocations(String vs, String fs, String t, String s) {
        GPUImageContext context = GPUImageContext.sharedImageProcessingContext();
        firstFilter.program = context.programForVertexShader(vs, fs);
        secondFilter.program = context.programForVertexShader(t, s);
        firstFilter.program.link();
        secondFilter.program.link();
    }

    public IntSize getOutputSize() {
        return secondFilter.outputSize;
    }

    public void onOutputSizeChanged(IntSize size) {
        firstFilter.outputSize = size;
        secondFilter.outputSize = size;
    }
}
