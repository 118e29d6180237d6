// Stand-in for an obfuscated class of the GPUImage port: a size, a = width and b = height.
package com.valrador.gpuimage.android;

public class d {
    public int a;
    public int b;

    public d(int width, int height) {
        a = width;
        b = height;
    }
}
