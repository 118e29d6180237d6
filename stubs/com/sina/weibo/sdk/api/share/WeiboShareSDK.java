// Stand-in for the old Weibo SDK's WeiboShareSDK: creates an IWeiboShareAPI whose sendRequest
// succeeds; without a token it first authorizes, handing the new token to the listener.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                                       WeiboAuthListener listener) {
                if (TextUtils.isEmpty(token) && listener != null) {
                    new SsoHandler(activity, authInfo).authorize(listener);
                }
                return true;
            }
        };
    }
}
