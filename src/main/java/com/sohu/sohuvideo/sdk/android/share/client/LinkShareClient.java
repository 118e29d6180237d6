/*
 * Copies the model's videoHtml to the system clipboard and reports success or failure to the
 * listener at once, since no outside app is involved.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;

/**
 * 复制链接
 */
public class LinkShareClient extends BaseShareClient {

    public LinkShareClient(Context context, ShareModel shareModel) {
        super(context, shareModel);
    }

    /**
     * 打开客户端
     */
    public void share() {
        // A null model or an empty URL counts as a failure. The URL is used both as the clip label
        // and as the clip text.
        if (shareModel != null && StringUtils.isNotEmpty(shareModel.getVideoHtml())) {
            LogUtils.d("JANEDOE", "shareModel.getVideoHtml: " + shareModel.getVideoHtml());

            ClipboardManager cb;
            try {
                cb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(shareModel.getVideoHtml(), shareModel.getVideoHtml());
                cb.setPrimaryClip(clip);
                ToastUtils.showMessage(mContext, "复制成功");
                // The listener receives resCode 0 only after the clip is set and the toast is
                // shown; any exception before that reports resCode 1 instead.
                onShareSuccess();
            } catch (Exception e) {
                onShareFail();
                LogUtils.e(e);
            }
        } else {
            onShareFail();
            LogUtils.d("JANEDOE", "shareModel.getVideoHtml is empty");
        }
    }

    /**
     * Unlike the other clients, these responses carry the share type but no extra info.
     */
    private void onShareSuccess() {
        ShareResponse shareResponse = new ShareResponse();
        shareResponse.setResCode(0);
        shareResponse.setShareType(ShareManager.ShareType.LINK);
        if (shareListener != null) {
            shareListener.onShareResponse(shareResponse);
        }
    }

    private void onShareFail() {
        ShareResponse shareResponse = new ShareResponse();
        shareResponse.setResCode(1);
        shareResponse.setShareType(ShareManager.ShareType.LINK);
        if (shareListener != null) {
            shareListener.onShareResponse(shareResponse);
        }
    }

    /**
     * Copying a link needs no image, so no bitmap is requested.
     */
    public boolean isNeedBitmap() {
        return false;
    }

    public boolean isNeedHighBitmap() {
        return false;
    }
}
