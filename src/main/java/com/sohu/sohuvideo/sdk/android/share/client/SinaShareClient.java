/*
 * Shares a ShareModel to Sina Weibo as a text-and-image message and reports the result to the
 * share listener. The constructor registers this client with the WBManager singleton and creates
 * the Weibo API handle. share() registers the app and builds the message: the text is the video
 * name (or the description for Qianfan sources) followed by the page URL, and the image is the
 * high-resolution bitmap when one is present. The request is sent only when the context is an
 * Activity, and it carries any saved access token. Weibo's answer arrives in onResp, which maps
 * Weibo result codes onto ShareResponse codes.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.tools.ShareUtils;
import com.sohu.sohuvideo.sdk.android.tools.WBManager;

public class SinaShareClient extends BaseShareClient implements WBManager.OnWbListener {

    private IWeiboShareAPI mWeiboShareAPI = null;

    public SinaShareClient(Context context, ShareModel shareModel) {
        super(context, shareModel);
        // Registering with WBManager is how Weibo's answer reaches onResp;
        // shouldUnRegisterAfterResp returns true for this client.
        WBManager.getInstance().registerWbListener(this);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, SinaSsoClient.SINA_APP_KEY);
    }

    @Override
    public void share() {
        try {
            // registerApp must run before sendMultiMessage. Any exception from either step is
            // logged and shown to the user as a failure toast instead of being thrown.
            mWeiboShareAPI.registerApp();
            sendMultiMessage();
        } catch (Exception e) {
            LogUtils.e(e);
            ToastUtils.showToast(mContext, "分享失败,请稍后重试");
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void sendMultiMessage() {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        weiboMessage.textObject = getTextObj();
        // Both objects are always set. With a null shareModel the text is empty and the image
        // carries no bitmap.
        weiboMessage.imageObject = getImageObj();

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // The SDK call needs an Activity to open the share screen. With any other Context, only an
        // error is logged and nothing is sent.
        if (mContext != null && mContext instanceof Activity) {
            // 3. 发送请求消息到微博，唤起微博分享界面
            AuthInfo mAuthInfo = new AuthInfo(mContext, SinaSsoClient.SINA_APP_KEY, SinaSsoClient.REDIRECT_URL,
                    SinaSsoClient.SCOPE);
            // Starts empty, so the request is still sent with an empty token string when no token
            // has been saved.
            String token = "";
            Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(mContext.getApplicationContext());
            if (mAccessToken != null) {
                token = mAccessToken.getToken();
            }
            mWeiboShareAPI.sendRequest((Activity) mContext, request, mAuthInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException exception) {
                }

                @Override
                public void onComplete(Bundle bundle) {
                    if (mContext != null) {
                        // When authorization completes during a share, the bundle holds a new
                        // token. It is saved so that the next sendMultiMessage reads it back
                        // through readAccessToken.
                        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                        AccessTokenKeeper.writeAccessToken(mContext.getApplicationContext(), newToken);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            LogUtils.e("WeiboShare", "mWeiboShareAPI.sendRequest((Activity) mContext, request) error");
        }
    }

    private ImageObject getImageObj() {
        // 添加图片
        ImageObject imageObject = new ImageObject();
        if (shareModel != null) {
            // Uses the high-resolution bitmap when present and falls back to the normal one. A
            // null model leaves the image without data.
            imageObject.setImageObject((shareModel.getBitmap_high() != null) ? shareModel.getBitmap_high() : shareModel.getBitmap());
        }
        return imageObject;
    }

    /**
     * Builds a video object with a fresh GUID as identifier and a fixed duration of 10. The
     * action, data and HD data URLs all point to the same video page.
     */
    private VideoObject getVideoObj() {
        VideoObject videoObject = new VideoObject();
        videoObject.identify = Utility.generateGUID();
        videoObject.duration = 10;
        if (shareModel != null) {
            videoObject.title = shareModel.getVideoName();
            videoObject.description = shareModel.getVideoDesc();

            videoObject.setThumbImage(shareModel.getBitmap());
            videoObject.actionUrl = shareModel.getVideoHtml();
            videoObject.dataUrl = shareModel.getVideoHtml();
            videoObject.dataHdUrl = shareModel.getVideoHtml();
            videoObject.defaultText = shareModel.getVideoName();
        }

        return videoObject;
    }

    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        return textObject;
    }

    private String getSharedText() {
        String shareText = "";
        if (shareModel != null) {
            // Example: a Qianfan model with description "Live" and page URL "u" gives "Live u".
            // Other sources put the video name first. A null model gives an empty string.
            shareText = String.format("%1$s %2$s", ShareUtils.isFromQianfan(shareModel.getFrom()) ? shareModel.getVideoDesc() : shareModel.getVideoName(), shareModel.getVideoHtml());
        }
        return shareText;
    }

    @Override
    public void release() {
        super.release();
        // After release, calling share() again throws on the null API handle, and share's catch
        // turns that into the failure toast.
        mWeiboShareAPI = null;
    }

    @Override
    public boolean isNeedBitmap() {
        return true;
    }

    @Override
    public boolean isNeedHighBitmap() {
        return true;
    }

    @Override
    public void onResp(BaseResponse baseResp) {
        ShareResponse shareResponse = new ShareResponse();
        shareResponse.setShareType(ShareManager.ShareType.SINA);
        shareResponse.setExtraInfo(shareModel.getExtraInfo());
        String errMessage;
        // Weibo codes are remapped so that 0 (success) stays 0, 1 (cancel) becomes 2, and 2
        // (failure) and any unknown code become 1. This matches the 0/1/2 codes that
        // TencentShareClient reports.
        switch (baseResp.errCode) {
            case 0: // 成功
                errMessage = "分享成功";
                shareResponse.setResCode(0);
                break;
            case 1: // 用户取消
                // An empty message suppresses the toast for a user cancel; the listener is still
                // notified.
                errMessage = "";
                shareResponse.setResCode(2);
                break;
            case 2: // 分享失败
                errMessage = "分享失败";
                shareResponse.setResCode(1);
                break;
            default: // 未知出错
                errMessage = "未知错误";
                shareResponse.setResCode(1);
                break;
        }

        // 弹出一个Toast
        if (StringUtils.isNotEmpty(errMessage)) {
            ToastUtils.showMessage(mContext, errMessage);
        }

        if (shareListener != null) {
            shareListener.onShareResponse(shareResponse);
        }
    }

    @Override
    public boolean shouldUnRegisterAfterResp() {
        return true;
    }
}
