/*
 * Shares a video by building a plain-text ACTION_SEND intent from the ShareModel's name and link
 * and opening it through the system chooser. It then reports a ShareResponse of type LOCAL,
 * carrying the model's extra info, to the listener if one is set. Neither bitmap flag is needed
 * because only text is sent.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.content.Context;
import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;

/**
 * 系统分享: offers the link as text to any app through the system chooser.
 */
public class LocalShareClient extends BaseShareClient {

    public LocalShareClient(Context context, ShareModel shareModel) {
        super(context, shareModel);
    }

    /**
     * Reports 0 once the chooser is opened and 1 when it cannot be; what the user then picks is
     * not known here.
     */
    @Override
    public void share() {
        // Starts as success; only an exception while building or starting the chooser changes it
        // to 1.
        int resCode = 0;
        try {
            StringBuilder text = new StringBuilder();
            // The name leads the text only when non-empty: name A and link L give "A L", while an
            // empty name gives just "L".
            if (StringUtils.isNotEmpty(shareModel.getVideoName())) {
                text.append(shareModel.getVideoName()).append(' ');
            }
            text.append(shareModel.getVideoHtml());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, shareModel.getVideoName());
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            Intent chooser = Intent.createChooser(intent, null);
            // Lets the chooser start from a context that is not an Activity, which otherwise
            // throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(chooser);
        } catch (Exception e) {
            LogUtils.e(e);
            resCode = 1;
        }
        // Sent after the try, so the listener hears both outcomes, on the calling thread and
        // before share returns.
        if (shareListener != null) {
            ShareResponse shareResponse = new ShareResponse();
            shareResponse.setResCode(resCode);
            shareResponse.setShareType(ShareManager.ShareType.LOCAL);
            shareResponse.setExtraInfo(shareModel.getExtraInfo());
            shareListener.onShareResponse(shareResponse);
        }
    }

    @Override
    public boolean isNeedBitmap() {
        return false;
    }

    @Override
    public boolean isNeedHighBitmap() {
        return false;
    }
}
