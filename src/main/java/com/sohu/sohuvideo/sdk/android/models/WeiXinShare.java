/*
 * Sends share messages to WeChat through its SDK, built from a ShareModel. The public share call
 * checks for a thumbnail. If none is set, it decodes a bundled icon on a pool thread, stores it in
 * the model and posts the actual send back through a Handler. The private overload then picks a
 * text or webpage message and fills in the title, description and thumbnail.
 */
package com.sohu.sohuvideo.sdk.android.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.android.sohu.sdk.common.toolbox.BitmapUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ThreadPoolUtils;
import com.sohu.sohuvideo.sdk.android.R;
import com.sohu.sohuvideo.sdk.android.tools.ShareUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信相关操作
 */
public class WeiXinShare {

	private static final String TAG = "WeiXinShare";

	public static final String TRANSACTION_SHARE_TEXT = "share_text";

	public static final String TRANSACTION_SHARE_IMG = "share_img";

	private final Context mContext;

	private final IWXAPI weixinApi;

	/**
	 * Created with the constructing thread's Looper, so deferred sends run on that thread;
	 * constructing on a thread without a Looper throws.
	 */
	private Handler handler = new Handler();

	public WeiXinShare(Context context) {
		mContext = context;
		weixinApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WEIXIN_APP_ID", false);
	}

	/** 注册到微信 */
	public void registerWeiXin() {
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
	}

	/** 反注册微信 */
	public void unRegisterWeiXin() {
		if (weixinApi != null) weixinApi.unregisterApp();
	}

	public boolean isWXAppInstalled() {
		return weixinApi.isWXAppInstalled();
	}

	public boolean isWXAppSupportAPI() {
		return weixinApi.isWXAppSupportAPI();
	}

	/**
	 * 分享消息给微信好友
	 *
	 * @param wXTimeLine 分享到朋友圈还是会话，0为微信会话，1为朋友圈
	 * @param shareModel 分享的图片，缩略图和描述等信息
	 */
	public void shareMessageToWeixin(final int wXTimeLine, final ShareModel shareModel) {
		// A null model is ignored; with a bitmap already present the send happens at once on the
		// calling thread.
		if (null != shareModel) {
			if (shareModel.getBitmap() != null) {
				shareMessageToWeixin(shareModel, wXTimeLine);
			} else {
				ThreadPoolUtils.execute(new Runnable() {
					@Override
					public void run() {
						try {
							// Icon choice: news items get the news icon; otherwise a source that
							// isFromQianfan accepts gets its own icon, else the default logo.
							Bitmap bitmap = shareModel.isNews() ? BitmapFactory.decodeResource(mContext.getResources(),
									R.drawable.newssdk_share) : (ShareUtils.isFromQianfan(shareModel.getFrom()) ?
									BitmapFactory.decodeResource(mContext.getResources(), R.drawable.qianfan_share) :
									BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_share_icon));
							bitmap = BitmapUtils.scaleBitmap(bitmap, 90, 90);
							// Shrunk to 90x90 and copied to RGB_565 to keep the thumbnail small; a
							// decode failure or out-of-memory is only logged, and no message is
							// sent.
							bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
							shareModel.setBitmap(bitmap);
							handler.post(new Runnable() {
								@Override
								public void run() {
									shareMessageToWeixin(shareModel, wXTimeLine);
								}
							});
						} catch (Exception e) {
							LogUtils.e(e);
						} catch (OutOfMemoryError e) {
							LogUtils.e(e);
						}

					}
				});
			}
		}
	}

	private void shareMessageToWeixin(ShareModel shareModel, int wXTimeLine) {
		String videoDesc = shareModel.getVideoDesc();
		// An empty name sends plain text (the description, cut to 1024 chars); otherwise a webpage
		// link with a thumbnail.
		if (StringUtils.isEmpty(shareModel.getVideoName())) {
			WXTextObject textObject = new WXTextObject();
			textObject.text = shareModel.getVideoDesc();
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObject;
			msg.description = videoDesc;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = TRANSACTION_SHARE_TEXT;
			req.message = msg;
			req.scene = wXTimeLine;
			weixinApi.sendReq(req);
		} else {
			WXWebpageObject webpageObject = new WXWebpageObject();
			webpageObject.webpageUrl = shareModel.getVideoHtml();
			WXMediaMessage msg = new WXMediaMessage(webpageObject);
			// For that source on the timeline scene the description becomes the title and no
			// description is set; every other case uses the name as the title.
			if (ShareUtils.isFromQianfan(shareModel.getFrom()) && wXTimeLine == SendMessageToWX.Req.WXSceneTimeline) {
				msg.title = videoDesc;
			} else {
				msg.title = shareModel.getVideoName();
				msg.description = videoDesc;
			}
			// Passing true recycles the model's bitmap after compressing it, so a second send with
			// the same model finds it recycled and sends no thumbnail.
			msg.thumbData = bmpToByteArray(shareModel.getBitmap(), true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = TRANSACTION_SHARE_IMG;
			req.message = msg;
			req.scene = wXTimeLine;
			weixinApi.sendReq(req);
		}
	}

	private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		byte[] result = null;
		LogUtils.d(TAG, "bmpToByteArray() bmp=" + bmp + "  needRecycle=" + needRecycle);
		// Returns null for a null or already recycled bitmap; otherwise full-quality PNG bytes.
		if (bmp != null) {
			if (bmp.isRecycled()) {
				LogUtils.e(TAG, "bmpToByteArray() bmp.isRecycled()!!!");
			} else {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
				if (needRecycle) {
					bmp.recycle();
				}
				result = output.toByteArray();
				try {
					output.close();
				} catch (Exception e) {
					LogUtils.e(e);
				}
			}
		}
		return result;
	}
}
