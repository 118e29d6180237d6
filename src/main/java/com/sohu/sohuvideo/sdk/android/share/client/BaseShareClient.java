/*
 * Abstract base that each platform client extends. It holds the context, the share model and the
 * result listener, and frees the model's bitmaps. Subclasses implement share() and report through
 * isNeedBitmap and isNeedHighBitmap whether they need images. ShareSource and ShareEntrance mark
 * where a share started, and ShareManager reads ShareEntrance when it builds tracking parameters.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.share.ShareResultListener;

/**
 * 各分享子类需要处理的事件 1.获取图片，分好高清，低清 2.new出相应的req对象，并设值各属性,直接调用第三方分享 3.收到分享到第三方分享应用后的返回值
 *
 */
public abstract class BaseShareClient {
    private static final String TAG = "BaseShareClient";
    protected static final String TV_SOHU_URL = "http://video.example/";
    protected Context mContext;
    protected ShareModel shareModel;
    protected ShareResultListener shareListener; // 分享回调接口

     /**
      * The Handler is created with the constructing thread's Looper, so a client must be built on
      * a thread that has one, such as the main thread.
      */
     protected Handler handler = new Handler();

    /**
     * model must be non-null. A null videoHtml is replaced with TV_SOHU_URL on the caller's own
     * model, so later readers such as ShareManager.addUrlParams see an http link.
     */
    protected BaseShareClient(Context context, ShareModel model) {
        this.mContext = context;
        this.shareModel = model;
        // videoHtml 为 null 时使用默认地址
        if (model.getVideoHtml() == null) {
            model.setVideoHtml(TV_SOHU_URL);
        }
    }

    /**
     * 设置分享后结的回调接口
     */
    public void setShareResultListener(ShareResultListener listener) {
        this.shareListener = listener;
    }

    /**
     * Replaces the context and model without the default-URL step that the constructor applies.
     */
    public void setParams(Context context, ShareModel model) {
        this.mContext = context;
        this.shareModel = model;
    }

    public abstract boolean isNeedBitmap();

    public abstract boolean isNeedHighBitmap();


    public int getRecommendWidth() {
        return 0;
    }

    public int getRecommendHeight() {
        return 0;
    }

    /**
     * 打开客户端
     */
    public abstract void share();

    /**
     * Recycles both the normal and the high-resolution bitmap of the current model; after this
     * call those bitmaps can no longer be drawn.
     */
    public void release() {
        if (shareModel != null) {
            LogUtils.d(TAG, " JANEDOE recycleBitmap");
            recycleBitmap(shareModel.getBitmap());
            LogUtils.d(TAG, " JANEDOE recycleBitmap_high");
            recycleBitmap(shareModel.getBitmap_high());
        }
    }

    /**
     * Skips null bitmaps and bitmaps already recycled; an exception from recycle() is logged and
     * not rethrown.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                LogUtils.d(TAG, " JANEDOE bitmap recycled");
                bitmap.recycle();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public enum ShareSource {
        VIDEO_DETAIL_FULL_SCREEN(1),
        VIDEO_DETAIL(2),
        HOT_POINT(3),
        PGC_CHANNEL(4),
        PGC_CHANNEL_SINGLE_UPDATE(5),
        VIDEO_DETAIL_LIVE(6),
        HOT_POINT_PLAYER(8),
        MEDIA_CONTROL_PGC_PLAY_NEXT(9);// 播放下一个视频的分享页

        public int index;

        private ShareSource(int index) {
            this.index = index;
        }
    }

    public enum ShareEntrance {
        VIDEO_DETAIL_FULL_SCREEN(1), // 播放页
        VIDEO_DETAIL(2), // 精简页
        HOT_POINT(3), //热点
        PGC_CHANNEL(4), //PGC频道页
        PGC_CHANNEL_SINGLE_UPDATE(5), //PGC频道页--单个更新分享
        VIDEO_DETAIL_LIVE(6),   //直播
        HOT_POINT_PLAYER(8),   //热点播放
        MEDIA_CONTROL_PGC_PLAY_NEXT(9);// 播放下一个视频的分享页

        public int index;

        private ShareEntrance(int index) {
            this.index = index;
        }
    }

}
