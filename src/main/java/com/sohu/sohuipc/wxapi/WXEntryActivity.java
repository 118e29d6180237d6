/*
 * Receives callbacks from the WeChat SDK and passes them on. When started with intent extras, it
 * creates and registers an IWXAPI and hands it the intent, and the SDK then calls back onReq or
 * onResp on this activity. Responses always go to the WXManager singleton. Requests go there too,
 * except those carrying a WXAppExtendObject with non-empty extInfo. Either way the activity then
 * closes. Later intents are handled through the same API object in onNewIntent, and the
 * isTopActivity flag set in onRestart makes onResume close the activity when it returns from the
 * background.
 */
package com.sohu.sohuipc.wxapi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuvideo.sdk.android.models.WeiXinShare;
import com.sohu.sohuvideo.sdk.android.share.client.BaseShareClient;
import com.sohu.sohuvideo.sdk.android.tools.WXManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements
        IWXAPIEventHandler {

    public static final String KEY_TRANSACTION = "transaction";

    public static final String APP_ID = "YOUR_WX_APP_ID";

    private static final String TAG = "WXEntryActivity";

    private String callbakcUrl;
    private IWXAPI weixinApi;

    private BaseShareClient.ShareSource shareSource;
    private String from;
    private WeiXinShare weixinShare;

    private ActivityManager activityManager = null;
    private boolean isTopActivity = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry);
        LogUtils.p("dev", "WXEntryActivity--------------onCreate()");
        Intent intent = getIntent();
        Bundle bundleIntent = intent != null ? intent.getExtras() : null;
        // With no extras there is nothing for the SDK to parse, so the activity closes at once and
        // weixinApi stays null.
        if (bundleIntent == null) {
            finish();
        } else {
            weixinApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
            // The app is registered before handleIntent, which parses the intent and calls onReq
            // or onResp on this handler.
            weixinApi.registerApp(APP_ID);
            weixinApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one instead of the
        // intent that created the activity.
        setIntent(intent);
        Bundle bundleIntent = intent != null ? intent.getExtras() : null;
        // weixinApi is null when onCreate finished without extras, so such an instance never
        // dispatches.
        if (bundleIntent != null && weixinApi != null) {
            weixinApi.handleIntent(intent, this);
        }
    }

    @Override
    protected void onResume() {
        LogUtils.d(TAG, "====  onResume ====");
        super.onResume();
        // 从后台重新回到前台时直接关闭
        if (!isTopActivity) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        LogUtils.d(TAG, "====  onRestart ====");
        super.onRestart();
        // onRestart runs only when a stopped activity starts again, before onStart and onResume,
        // so the flag is already false when onResume checks it.
        isTopActivity = false;
    }

    @Override
    protected void onStop() {
        LogUtils.d(TAG, "====  onStop ====");
        super.onStop();
    }

    @Override
    protected void onStart() {
        LogUtils.d(TAG, "====  onStart ====");
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d(TAG, "====  onDestroy ====");
        isTopActivity = true;
        if (weixinShare != null) {
            weixinShare.unRegisterWeiXin();
        }
        super.onDestroy();
    }

    @Override
    public void onResp(BaseResp baseResp) { //接收微信的响应

        LogUtils.p("dev", "WXEntryActivity收到微信的响应");
        // The activity closes right after dispatch, so it stays open only while the SDK callback
        // is handled.
        WXManager.getInstance().dispatchWxResp(baseResp);
        finish();
    }

    @Override
    public void onReq(final BaseReq baseReq) {
        LogUtils.d(TAG, "onReq::::  ");
        try {
            if (baseReq != null) {
                if (baseReq instanceof ShowMessageFromWX.Req) {
                    ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
                    WXMediaMessage wxMsg = showReq.message;
                    // If message is null, the exception is caught below and logged, and the
                    // request is still dispatched.
                    if (wxMsg.mediaObject instanceof WXAppExtendObject) {
                        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
                        if (!StringUtils.isEmpty(obj.extInfo)) {
                            // 带有extInfo的请求不再分发，直接关闭
                            finish();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "处理微信请求出错！");
        }
        // Reached for every request not closed early, including a null baseReq.
        WXManager.getInstance().dispatchWxReq(baseReq);
        finish();
    }
}
