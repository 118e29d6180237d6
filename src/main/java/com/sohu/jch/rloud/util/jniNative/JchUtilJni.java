/*
 * Allocates and releases direct ByteBuffers through the native jchUtilNative library, with a
 * helper that frees an old buffer before allocating its replacement.
 */
package com.sohu.jch.rloud.util.jniNative;

import java.nio.ByteBuffer;

public class JchUtilJni {
    static {
        System.loadLibrary("jchUtilNative");
    }

    /**
     * @description
     * 创建一个新的直接字节缓冲区,容量为 capacity 字节.
     * @param capacity 新缓冲区的字节数量
     * @return 新分配的字节缓冲区
 */
    public static native ByteBuffer createByteBufferAllocateDirect(long capacity);

    public static native void releasByteBufer(ByteBuffer buffer);

    /**
     *
     * @description 重新建立ByteBuffer,先释放传入的旧缓冲区(如不为空)
     */
    public static ByteBuffer recreateByteBufferAllocateDicect(long capacity, ByteBuffer buffer) {
        // A null buffer skips the release, so a first call can pass null and simply get a fresh
        // allocation.
        if (null != buffer) {
            releasByteBufer(buffer);
        }
        return createByteBufferAllocateDirect(capacity);
    }



}
