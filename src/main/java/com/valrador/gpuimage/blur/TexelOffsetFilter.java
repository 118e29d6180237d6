/*
 * Prepares a two-pass filter whose programs read texelWidthOffset and texelHeightOffset uniforms,
 * a one-texel step scaled by widthScale or heightScale. Uniform locations for both passes are
 * looked up with the processing GL context current, both after init and again after bindLocations.
 * When the output size changes, the first pass steps along one axis chosen from its input
 * rotation, and the second pass always steps horizontally. The offsets are computed and uploaded
 * to each program.
 */
package com.valrador.gpuimage.blur;

import com.valrador.gpuimage.CameraSourceBase;
import com.valrador.gpuimage.GPUImageContext;
import com.valrador.gpuimage.android.IntSize;

public class TexelOffsetFilter extends BaseFilter {
    protected int texelWidthLocation;
    protected int texelHeightLocation;
    protected int secondTexelWidthLocation;
    protected int secondTexelHeightLocation;

    protected float widthOffset, heightOffset;
    protected float secondWidthOffset, secondHeightOffset;

    /**
     * Multipliers on the one-texel step; setup sets both to 1, so each offset is exactly one
     * texel.
     */
    protected float widthScale, heightScale;

    @Override
    public BaseFilter init(final String fvs, final String ffs, final String fts, final String fss) {
        return setup(fvs, ffs, fts, fss);
    }

    /**
     * Runs the base init first, since the lookups below read the programs of firstFilter and
     * secondFilter.
     */
    public TexelOffsetFilter setup(final String fvs, final String ffs, final String fts, final String fss) {
        super.init(fvs, ffs, fts, fss);
        CameraSourceBase.runSynchronously(new Runnable() {
            @Override
            public void run() {
                // GL calls need a current context, so the processing context is made current
                // before the lookups.
                GPUImageContext.useProcessingContext();
                texelWidthLocation = firstFilter.getProgram().getUniformLocation("texelWidthOffset");
                texelHeightLocation = firstFilter.getProgram().getUniformLocation("texelHeightOffset");
                secondTexelWidthLocation = secondFilter.getProgram().getUniformLocation("texelWidthOffset");
                secondTexelHeightLocation = secondFilter.getProgram().getUniformLocation("texelHeightOffset");
            }
        });
        widthScale = 1.0f;
        heightScale = 1.0f;
        return this;
    }

    @Override
    public void bindLocations(final String vs, final String fs, final String t, final String s) {
        // A uniform location is only valid for the linked program it came from, so the locations
        // are looked up again after the base binding.
        super.bindLocations(vs, fs, t, s);

        CameraSourceBase.runSynchronously(new Runnable() {
            @Override
            public void run() {
                GPUImageContext.useProcessingContext();
                texelWidthLocation = firstFilter.getProgram().getUniformLocation("texelWidthOffset");
                texelHeightLocation = firstFilter.getProgram().getUniformLocation("texelHeightOffset");
                secondTexelWidthLocation = secondFilter.getProgram().getUniformLocation("texelWidthOffset");
                secondTexelHeightLocation = secondFilter.getProgram().getUniformLocation("texelHeightOffset");
            }
        });
    }

    @Override
    public IntSize getOutputSize() {
        return firstFilter.getOutputSize();
    }

    @Override
    public void onOutputSizeChanged(final IntSize size) {
        // A null size leaves the current offsets and uniforms unchanged.
        if (size != null) {
            CameraSourceBase.runSynchronously(new Runnable() {
                @Override
                public void run() {
                    // For a 1280x720 size with scale 1, a rotation that swaps axes gives
                    // widthOffset = 1/720 and heightOffset = 0; otherwise the same 1/720 step goes
                    // into heightOffset.
                    if (RenderConstants.swapsWidthAndHeight(firstFilter.getInputRotation())) {
                        widthOffset = widthScale / size.height;
                        heightOffset = 0;
                    } else {
                        widthOffset = 0;
                        heightOffset = widthScale / size.height;
                    }
                    // The second pass steps horizontally by heightScale / width, 1/1280 for a
                    // 1280-wide size.
                    secondWidthOffset = heightScale / size.width;
                    secondHeightOffset = 0;
                    // Each offset is written to the program it was looked up in, so the first and
                    // second pass receive their own values.
                    firstFilter.setFloat(texelWidthLocation, widthOffset, firstFilter.getProgram());
                    firstFilter.setFloat(texelHeightLocation, heightOffset, firstFilter.getProgram());
                    secondFilter.setFloat(secondTexelWidthLocation, secondWidthOffset, secondFilter.getProgram());
                    secondFilter.setFloat(secondTexelHeightLocation, secondHeightOffset, secondFilter.getProgram());
                }
            });
        }
    }
}
