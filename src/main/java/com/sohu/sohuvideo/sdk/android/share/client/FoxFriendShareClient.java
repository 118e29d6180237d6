/*
 * Shares a model through SnsShareHelper and reports the result to the listener as a ShareResponse.
 * The constructor sets the app credentials on SnsShareHelper. share() builds the title,
 * description, image, target URL and refer id, and passes this client as the callback, so results
 * arrive in onShareResponse. share() also calls onShareResponse directly when the extra info says
 * sharing is not supported.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;
import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.snssharesdk.OnShareResponseListener;
import com.sohu.snssharesdk.SnsShareHelper;
import com.sohu.sohuvideo.sdk.android.models.FoxFriendExtraInfo;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.tools.ShareUtils;

public class FoxFriendShareClient extends BaseShareClient implements OnShareResponseListener {

    private static final String appId = "YOUR_APP_ID";

    private static final String appKey = "YOUR_APP_KEY";

    private static final String PACKAGE_NAME = "com.sohu.newsclient";

    public FoxFriendShareClient(Context context, ShareModel shareModel) {
        super(context, shareModel);
        SnsShareHelper.setAppCredentials(appKey, appId);

    }

    @Override
    public void share() {
        String title = "";
        String desc = "";
        // Qianfan shares put the description in the title and send an empty description; other
        // shares send the name and description as they are.
        if (ShareUtils.isFromQianfan(shareModel.getFrom())) {
            title = shareModel.getVideoDesc();
        } else {
            title = shareModel.getVideoName();
            desc = shareModel.getVideoDesc();
        }
        String imageUrl = shareModel.getPicUrl();
        String actionUrl = shareModel.getVideoHtml();
        String referId = "";
        // A FoxFriendExtraInfo can supply the refer id, and it replaces the URL when its action
        // url is not blank. If the extra info does not support sharing, code 3 is reported at
        // once, the failure toast is shown, and the SDK is never called.
        if (shareModel.getExtraInfo() != null && shareModel.getExtraInfo() instanceof FoxFriendExtraInfo) {
            FoxFriendExtraInfo info = (FoxFriendExtraInfo) shareModel.getExtraInfo();
            referId = info.getRefer_id();
            if (StringUtils.isNotBlank(info.getAction_url())) {
                actionUrl = info.getAction_url();
            } else {
                actionUrl = shareModel.getVideoHtml();
            }
            if (!info.isSupportShare()) {
                this.onShareResponse(3);
                return;
            }
        }

        // When there is no refer id, the target URL is used as the refer id, for example the
        // model's videoHtml.
        if (StringUtils.isBlank(referId)) {
            referId = actionUrl;
        }

        LogUtils.d("JANEDOE", "title =" + title +
                ",description =" + desc +
                ",sharePic =" + imageUrl + "\n" +
                ",url =" + actionUrl + "\n" +
                ",refer_id =" + referId);

        // mContext must be an Activity. If the cast or the SDK call throws, the exception is only
        // logged and the listener gets no response.
        try {
            SnsShareHelper.share((Activity) mContext, desc, imageUrl, title, actionUrl, referId, this);
        } catch (Exception e) {
            LogUtils.e(e);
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

    @Override
    public void onShareResponse(int resultCode) {
        LogUtils.d("JANEDOE", " foxfriend onShareResponse" + resultCode);
        String tips = "";
        ShareResponse shareResponse = new ShareResponse();
        shareResponse.setShareType(ShareManager.ShareType.FOXFRIEND);
        shareResponse.setExtraInfo(shareModel.getExtraInfo());
        // Maps the SDK code: 1 is success (resCode 0), 2 gives resCode 2 with no toast, and 0, 3
        // to 6 and any other code give resCode 1. A toast appears only for codes 1, 3, 4 and
        // unknown codes.
        switch (resultCode) {
            case 0:
                shareResponse.setResCode(1);
                break;
            case 1:
                tips = "分享成功";
                shareResponse.setResCode(0);
                break;
            case 4:
                tips = "未安装示例资讯";
                shareResponse.setResCode(1);
                break;
            case 3:
                tips = "分享失败";
                shareResponse.setResCode(1);
                break;
            case 2:
                shareResponse.setResCode(2);
                break;
            case 5:
                shareResponse.setResCode(1);
                break;
            case 6:
                shareResponse.setResCode(1);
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

}
