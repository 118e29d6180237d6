package com.sohu.jch.rloud.util.view;

/**
 * The contract between a gesture layer and the video view it pans and zooms.
 */
public class GestureView {

    /**
     * Implemented by the video view. The scale is per axis (1 = unscaled); the translation is a
     * fraction of the scaled size.
     */
    public interface VideoChangeEvents {
        void videoScale(float scaleX, float scaleY);

        void videoTranslate(float translateX, float translateY);

        void setVideoSizeCallBack(VideoSizeCallback callback);
    }

    /**
     * Told the size and rotation of the frames the video view shows.
     */
    public interface VideoSizeCallback {
        void videoSize(int width, int height, int rotation);
    }
}
