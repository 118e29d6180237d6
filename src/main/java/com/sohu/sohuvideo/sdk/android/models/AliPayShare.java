package com.sohu.sohuvideo.sdk.android.models;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;

/**
 * 支付宝分享: hands the link to the Alipay app through its send-text entry.
 */
public class AliPayShare {

    private static final String TAG = "AliPayShare";

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private final Context mContext;

    public AliPayShare(Context context) {
        mContext = context;
    }

    public boolean isZFBAppInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the installed Alipay accepts shared text.
     */
    public boolean isZFBSupportShare() {
        return !mContext.getPackageManager().queryIntentActivities(buildIntent(""), 0).isEmpty();
    }

    /**
     * @param scene 0 for a chat, other values are sent the same way
     * @param shareModel name, description and link of what is shared
     */
    public void shareMessageToAliPay(int scene, ShareModel shareModel) {
        if (shareModel == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (StringUtils.isNotEmpty(shareModel.getVideoName())) {
            text.append(shareModel.getVideoName()).append(' ');
        }
        if (StringUtils.isNotEmpty(shareModel.getVideoDesc())) {
            text.append(shareModel.getVideoDesc()).append(' ');
        }
        text.append(shareModel.getVideoHtml());
        try {
            mContext.startActivity(buildIntent(text.toString()));
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    private Intent buildIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(ALIPAY_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
