/*
 * Shares a ShareModel to WeChat, to a chat or, when type is 1, to the friends timeline, and turns
 * WeChat's answer into a ShareResponse for shareListener. share first checks that WeChat is
 * installed and, for type 1, that its API supports the timeline; the client registers itself with
 * WXManager when built so onResp receives the answer.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;
import android.content.Context;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.models.WeiXinShare;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.tools.ShareUtils;
import com.sohu.sohuvideo.sdk.android.tools.WXManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WeiXinShareClient extends BaseShareClient implements WXManager.OnWxListener {

    private WeiXinShare weixinShare;
    private int type; // 1:微信朋友圈
    
	public WeiXinShareClient(Context context, ShareModel shareModel, int type) {
		super(context, shareModel);
		this.type = type;
		weixinShare = new WeiXinShare(mContext);
		WXManager.getInstance().registerWxListener(this);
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
	public int getRecommendHeight() {
		return ShareUtils.getWinXinShareHeight();
	}

	@Override
	public int getRecommendWidth() {
		return ShareUtils.getWinXinShareWidth();
	}
	
	@Override
	public void onReq(BaseReq req) {
	}
	
	@Override
	public boolean shouldUnRegisterAfterResp() {
		return true;
	}

	@Override
    public void onResp(BaseResp resp) {
        // Only the share_text and share_img transactions are handled; others, such as wx_login,
        // are ignored here.
        if ("share_text".equals(resp.transaction) || "share_img".equals(resp.transaction)) {
            String msg = "";
            ShareResponse shareResonpe = new ShareResponse();
            if (type == 1) {
                shareResonpe.setShareType(ShareManager.ShareType.WEIXIN_FRIEND);
            } else {
                shareResonpe.setShareType(ShareManager.ShareType.WEIXIN);
            }
            shareResonpe.setExtraInfo(shareModel.getExtraInfo());
            // ERR_OK maps to code 0, user cancel to 2, and auth denied or any other code to 1; the
            // ShareType follows type, so type 1 gives WEIXIN_FRIEND.
            switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                msg = "分享成功";
                shareResonpe.setResCode(0);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = "";
                shareResonpe.setResCode(2);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg = "验证错误";
                shareResonpe.setResCode(1);
                break;
            default:
                msg = "未知错误";
                shareResonpe.setResCode(1);
                break;
            }
            if (StringUtils.isNotBlank(msg)) {
            }
            if (shareListener != null) {
                shareListener.onShareResponse(shareResonpe);
            }
        }
    }
	
	@Override
	public void share() {
		// Toasts go through runOnUiThread so they show on the main thread; if mContext is not an
		// Activity nothing is shown and no response is sent.
		if (!weixinShare.isWXAppInstalled()) {
			if (mContext != null && mContext instanceof Activity) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
				        ToastUtils.showMessage(mContext, "尚未安装微信, 请安装后重试!");
					}
				});
			}
		} else if (type == 1 && !weixinShare.isWXAppSupportAPI()) {
			if (mContext != null && mContext instanceof Activity) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtils.showMessage(mContext, "该版本尚不支持分享微信朋友圈, 请升级到微信4.2以上!");
					}
				});
			}
		} else {
			startShare();
		}
	}

	/**
	 * weixinShare is rebuilt if null and registered with WeChat before each send.
	 */
	private void startShare() {
        if (weixinShare == null) {
            weixinShare = new WeiXinShare(mContext);
        }
        weixinShare.registerWeiXin();
        weixinShare.shareMessageToWeixin(type, shareModel);
   }
}
