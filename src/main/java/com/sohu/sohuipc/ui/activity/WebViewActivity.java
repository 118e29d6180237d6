/*
 * Hosts a WebViewFragment that shows a URL passed in the launching Intent. onCreate reads the
 * extras, then either requests a login cookie first or builds the fragment at once. initFragment
 * runs after both a successful and a failed cookie request, so the page always loads, with mCookie
 * null unless the request succeeded. Back presses go to the fragment first, and the fragment's
 * close event finishes the activity.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.H5Utils;
import com.sohu.sohuipc.ui.fragment.WebViewFragment;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UserTools;
import com.sohu.sohuvideo.sdk.android.models.Cookie;
import com.sohu.sohuvideo.sdk.android.user.IBaseListener;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

public class WebViewActivity extends BaseActivity {
    public static final int FROM_CLOUD_STORE = 1;
    private static final String TAG = "SohuWebView";
    private String mInputUrl;
    private String
            title;   //网页标题
    private int from;
    private boolean isSupportShare;
    private int source;
    private String sn;
    /**
     * Stays null unless the cookie request succeeds.
     */
    private Cookie mCookie;
    /**
     * Null until initFragment runs, which may wait for the asynchronous cookie request.
     */
    private WebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden on open and resizes the layout when the keyboard appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_display);
        initInputData(getIntent());

        // A cookie is fetched only for a logged-in user opening a passport-center URL.
        if (this.needSetCookie()) {
            this.initCookie();
        } else {
            LogUtils.d(TAG, "isNeedSetCookie : false");
            this.initFragment();
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    private void initInputData(Intent intent) {
        mInputUrl = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        from = intent.getIntExtra("webview_from", 0);
        isSupportShare = intent.getBooleanExtra("support_share", false);
        // sn stays null when the extra is absent.
        if (intent.hasExtra("sn")) {
            sn = intent.getStringExtra("sn");
        }
        // Set to -1 when the caller gave no source.
        source = intent.getIntExtra("activity_source", -1);
    }

    private void initFragment() {
        fragment = (WebViewFragment) Fragment.instantiate(this, WebViewFragment.class.getName());
        fragment.setEventListener(new WebViewFragment.IWebViewFragmentEventListener() {
            @Override
            public void onCloseClicked() {
                finishThisActivity();
            }
        });
        WebViewFragment.InputParams params = new WebViewFragment.InputParams(mInputUrl, title, from, isSupportShare, sn);
        params.setSource(source);
        fragment.setInputParams(params);
        // May be null; the fragment gets whatever the cookie step produced.
        fragment.setCookie(mCookie);
        // 增加Fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_container, fragment);
        try {
            // This can run from the asynchronous cookie callback, possibly after the activity
            // saved its state, so the commit allows state loss and any exception is only logged.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it handled back itself; while the fragment is still null,
        // back presses are ignored.
        if (fragment != null && !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    // 关闭当前的 activity
    private void finishThisActivity() {
        this.finish();
    }

    protected void initCookie() {
        // The request uses the application context rather than the activity.
        UserTools.getInstance().sendGetCookieRequest(this.getContext().getApplicationContext(), new IBaseListener() {

            @Override
            public void onSuccess(int resultCode, Object extraData) {
                mCookie = (Cookie) extraData;
                LogUtils.d(TAG, "WebViewActivity : initCookie() --- , setCookie success");
                WebViewActivity.this.initFragment();
            }

            @Override
            public void onFailure(int resultCode, String msg) {
                LogUtils.d(TAG, "WebViewActivity : initCookie() --- , sendGetCookieRequest failure");
                // On failure the page still opens, just without a cookie.
                WebViewActivity.this.initFragment();
            }
        });
    }

    public boolean needSetCookie() {
        return SohuUserManager.getInstance().isLogin() && H5Utils.isPassportCenterUrl(mInputUrl);
    }
}
