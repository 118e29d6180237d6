/*
 * Shares a model to the Alipay app and turns the app's reply into a ShareResponse for the
 * listener. The constructor registers this client with the APManager singleton, and onResp
 * receives the reply after share() hands the model to AliPayShare.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.content.Context;

import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuvideo.sdk.android.models.AliPayShare;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.tools.APManager;

public class AliPayShareClient extends BaseShareClient implements APManager.OnApListener {

    private AliPayShare aliPayShare;

    public AliPayShareClient(Context context, ShareModel shareModel) {
        super(context, shareModel);
        aliPayShare = new AliPayShare(mContext);
        APManager.getInstance().registerAPListener(this);
    }

    @Override
    public void share() {
        // The checks run in order: app not installed, then sharing not supported. Either failure
        // only shows a toast, and no response reaches the listener.
        if (!aliPayShare.isZFBAppInstalled()) {
            ToastUtils.showToast(mContext, "支付宝应用尚未安装, 请安装后重试!");
        } else if (!aliPayShare.isZFBSupportShare()) {
            ToastUtils.showToast(mContext, "该支付宝版本尚不支持分享功能，请更新后重试!");
        } else {
            aliPayShare.shareMessageToAliPay(0, shareModel);
        }
    }

    public boolean isNeedBitmap() {
        return false;
    }

    public boolean isNeedHighBitmap() {
        return false;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String tips = "";
        ShareResponse shareResponse = new ShareResponse();
        shareResponse.setShareType(ShareManager.ShareType.ALIPAY);
        shareResponse.setExtraInfo(shareModel.getExtraInfo());
        // Maps the reply code: 0 gives resCode 0 with a success toast, -4 gives 1 with a
        // verification-error toast, -2 gives 2 with no toast, and any other code gives 1 with an
        // unknown-error toast.
        switch (resp.errCode) {
            case 0:
                tips = "分享成功";
                shareResponse.setResCode(0);
                break;
            case -4:
                tips = "验证错误";
                shareResponse.setResCode(1);
                break;
            case -2:
                shareResponse.setResCode(2);
                break;
            default:
                tips = "未知错误";
                shareResponse.setResCode(1);
                break;
        }
        if (StringUtils.isNotBlank(tips)) {
            ToastUtils.showToast(mContext, tips);
        }

        if (shareListener != null) {
            shareListener.onShareResponse(shareResponse);
        }
    }

    /**
     * Returns true on every call as this client's answer to the APManager listener interface.
     */
    @Override
    public boolean shouldUnRegisterAfterResp() {
        return true;
    }
}
