/*
 * Relays a request to clear the video list to at most one registered listener. A process-wide
 * instance is created lazily through double-checked locking on a volatile field. setListener
 * replaces any earlier listener, and clearVideoDatas calls the current one if it is set.
 */
package com.sohu.sohuvideo.sdk.android.tools;

public class SmallVideoWindowHelper {
    private static final String TAG = SmallVideoWindowHelper.class.getSimpleName();
    private static volatile SmallVideoWindowHelper mInstance = null;
    private SmallVideoWindowListener mListener;
    
    public static SmallVideoWindowHelper getInstance() {
        if (mInstance == null) {
            synchronized (SmallVideoWindowHelper.class) {
                if (mInstance == null) {
                    mInstance = new SmallVideoWindowHelper();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * 通知监听者清空视频列表
     */
    public void clearVideoDatas() {
        // With no listener, or after setListener(null), the request is dropped.
        if (mListener !=null) {
            mListener.onVideoDatasClear();
        }
    }
    
    /**
     * 设置清空视频列表的监听
     * @param listener
     */
    public void setListener(SmallVideoWindowListener listener) {
        mListener = listener;
    }
    
    public interface SmallVideoWindowListener {
        public void onVideoDatasClear();
    }
}
