/*
 * Shares a ShareModel to QQ or Qzone through the Tencent SDK and reports the result to the share
 * listener; the target is chosen by the type given to the constructor. share() builds a parameter
 * Bundle for that target and posts the SDK call to the main looper. ShareUiListener receives the
 * SDK's result and turns it into a ShareResponse, using code 0 for success, 1 for error and 2 for
 * cancel, which is delivered through the inherited handler. After release frees the Tencent
 * instance, any share call still queued returns without acting.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class TencentShareClient extends BaseShareClient {

    /**
     * Values for the type argument. Any other value makes share() do nothing.
     */
    public static final int TencentShareQzone = 0;
    public static final int TencentShareQQ = 1;
    private Tencent mTencent;
    private static final String TAG = "TencentShareClient";
    private int type;

    public TencentShareClient(Context context, ShareModel shareModel, int type) {
        super(context, shareModel);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        this.type = type;
    }

    @Override
    public void share() {
        switch (type) {
            case TencentShareQzone:
                shareToQzone();
                break;
            case TencentShareQQ:
                shareToQQ();
                break;
        }
    }

    private void shareToQzone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (shareModel != null) {
            params.putString("title", shareModel.getVideoName());
            params.putString("summary", shareModel.getVideoDesc());
            params.putString("targetUrl", shareModel.getVideoHtml());

            ArrayList<String> imageUrl = new ArrayList<String>();
            // An empty list is still stored when the model has no picture URL.
            if (StringUtils.isNotEmpty(shareModel.getPicUrl())) {
                imageUrl.add(shareModel.getPicUrl());
            }
            params.putStringArrayList("imageUrl", imageUrl);
        }

        doShareToQzone(params);
    }

    private void shareToQQ() {
        final Bundle params = new Bundle();
        params.putString("title", shareModel.getVideoName());
        params.putString("targetUrl", shareModel.getVideoHtml());
        params.putString("summary", shareModel.getVideoDesc());
        String cover = shareModel.getPicUrl();
        // Which of the two fixed default images is used depends on shareModel.isNews().
        if (StringUtils.isBlank(cover)) {
            // 没有封面时使用默认图片
            if (shareModel.isNews()) {
                cover = "http://photocdn.example/tvmobilemvms/20150908/144170768965896805.png?qq-pf-to=pcqq.c2c";
            } else {
                cover = "http://photocdn.example/tvmobilemvms/20150908/144170761430321449.png?qq-pf-to=pcqq.c2c";
            }
        }
        params.putString("imageUrl", cover);
        params.putString("appName", "示例播放器");
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);
        doShareToQQ(params);
    }

    private void doShareToQzone(final Bundle params) {
        // The SDK call runs on the main looper. The null checks cover a release that runs between
        // posting and execution.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTencent == null || mContext == null) {
                    return;
                }
                mTencent.shareToQzone((Activity) mContext, params, new ShareUiListener());
            }
        });
    }

    private void doShareToQQ(final Bundle params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTencent == null || mContext == null) {
                    return;
                }
                mTencent.shareToQQ((Activity) mContext, params, new ShareUiListener());
            }
        });
    }

    private void onShareResponse(final int resCode, final String resStr) {

        // Results go through the inherited handler, not mHandler; if that handler is null, the
        // result is dropped.
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (!StringUtils.isBlank(resStr)) {
                    }
                    if (shareListener != null) {
                        ShareResponse shareResponse = new ShareResponse();
                        shareResponse.setResCode(resCode);
                        // Qzone results are tagged TENCENT and QQ results are tagged QQ.
                        if (type == TencentShareQzone) {
                            shareResponse.setShareType(ShareManager.ShareType.TENCENT);
                        }else {
                            shareResponse.setShareType(ShareManager.ShareType.QQ);
                        }


                        shareResponse.setExtraInfo(shareModel.getExtraInfo());
                        shareListener.onShareResponse(shareResponse);
                    }
                }
            });
        }
    }

    @Override
    public void release() {
        super.release();
        // mTencent is set to null after its resources are freed, so queued runnables and a second
        // release skip it.
        if (mTencent != null) {
            mTencent.releaseResource();
            mTencent = null;
        }
    }

    @Override
    public boolean isNeedBitmap() {
        return true;
    }

    @Override
    public boolean isNeedHighBitmap() {
        return false;
    }

    public class ShareUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            LogUtils.d(TAG, "qq share success");
            // Codes 0, 1 and 2 match the success, failure and cancel codes that
            // SinaShareClient.onResp produces.
            onShareResponse(0, "分享成功");
        }

        @Override
        public void onError(UiError e) {
            LogUtils.d(TAG, "qq share error");
            onShareResponse(1, "分享失败,请稍后重试");
        }

        @Override
        public void onCancel() {
            LogUtils.d(TAG, "qq share cancel");
            onShareResponse(2, "");
        }
    }

    /**
     * Bound to the main looper. Because it is a field initializer, it is ready before the
     * constructor body runs.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Every callback is a no-op.
     */
    public static class ShreUiSimpleListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }


}
