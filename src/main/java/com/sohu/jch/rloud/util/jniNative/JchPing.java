/*
 * Declares native entry points implemented in the jchPing library, loaded once when the class is
 * initialized, and three plain holder classes passed to them: a Msghdr holds an Iovec, and a
 * Timeval goes to parseReply and gatherStatistics.
 */
package com.sohu.jch.rloud.util.jniNative;

/**
 * ping 测速接口
 *
 * */
public class JchPing {
    static {
        // If the library is missing, loadLibrary throws UnsatisfiedLinkError here and the class
        // cannot be initialized, so none of the native methods can be called.
        System.loadLibrary("jchPing");
    }

    public static native void commonOptions(int ai_family);
    
    public static native void setup(int fd);
    
    public static native void mainLoop(int loopsCount, byte[] sendPacket, int packetLen);
    
    public static native int pinger();
    
    public static native int sendProbe();
    
    public static native int receiveErrorMsg();
    
    public static native int parseReply(Msghdr msghdr, int cc, byte[] addr, Timeval tv);

    public static native int gatherStatistics(byte[] from, int dataLen, char[] packet, int len, int icmpSeq, Timeval tv, char[] buf);

    public static native void sockSetbufs(int fd, int alloc);
    
    public static native void installFilter();
    
    public static native void finish();
    
    public static native void status();
    
    /**
     * Seconds and microseconds are kept as two separate ints.
     */
    public static class Timeval {
        public int tvSec;
        public int tvUsec;
    }
    
    public static class Iovec {
        public  byte[] mIovBase;
        int mIovLen;
    }
    
    public static class Msghdr {
        public   byte[] msgName;
        public int msgNamelen;
      public   Iovec msgIov;
        public int msgIovlen;
        public  byte[] msgControl;
        public int msgControllen;
        public int msgFlags;

    }
}
