/*
 * Hosts an in-app web page. It builds the target URL from InputParams, configures a WebView,
 * writes login cookies into the cookie store and then loads the page after a short delay.
 * Navigation goes through a WebViewClient: http(s) links go to the payment SDK's interceptor,
 * mailto:, tel: and other schemes go to outside activities, and certificate errors on hosts
 * outside the app's own domains need user consent. A WebChromeClient drives the progress bar and
 * title, and a JavaScript bridge lets own-domain pages request common parameters or push a title
 * back. currentUrl is shared state: each intercepted navigation updates it, and the bridge, SSL
 * handling and cookie readback on destroy read it.
 */
package com.sohu.sohuipc.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.d.DomainConfig;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.H5Manager;
import com.sohu.sohuipc.system.H5Utils;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.activity.BaseActivity;
import com.sohu.sohuipc.ui.activity.WebViewActivity;
import com.sohu.sohuipc.ui.callback.TwoButtonAdapter;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.DefaultErrorMaskView;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.models.Cookie;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as click listener for the title bar's left button, which closes the page, and its right
 * text button, which opens the order page.
 */
public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SohuWebView";
    private TitleBar mTitleBar;
    private WebView mWebView;
    private Handler mhandler = new Handler();
    private ProgressBar mLoadingProgressBar;
    /**
     * Set in onAttach and cleared in onDetach. onDestroy runs before onDetach, so destroyWebView
     * still sees it.
     */
    private BaseActivity thisActivity;
    /**
     * Optional login cookie. When it is null, syncCookie writes nothing and the page loads with
     * whatever the cookie store already holds.
     */
    private Cookie mCookie;
    private DefaultErrorMaskView mMaskView;
    /**
     * URL the page is on: first the built start URL, then each non-empty URL seen in
     * shouldOverrideUrlLoading, mailto: and tel: included.
     */
    private String currentUrl;
    private InputParams inputParams;
    private RelativeLayout rlWebView;
    /**
     * Set only when the order page is launched and consumed in onResume, so coming back triggers
     * one reload.
     */
    private boolean responseAction = false;
    private IWebViewFragmentEventListener eventListener;
    /**
     * Together with mSslProceedHost, this remembers that the user accepted a certificate error.
     * Only the last accepted host is kept, so accepting a second host replaces the first.
     */
    private boolean hasClickProceSslError;
    private String mSslProceedHost;

    public void setEventListener(IWebViewFragmentEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Setup values for the page. A blank title stays "" and a blank sn stays null. source is not
     * set by the constructor and stays 0 unless setSource is called.
     */
    public static class InputParams {
        private String url;
        private String title = "";
        private int    from = 0;
        private boolean isSupportShare;
        private String sn;
        private int source;

        public InputParams(String url, String title, int from, boolean isSupportShare, String sn) {
            this.url = url;
            if (StringUtils.isNotBlank(title)) {
                this.title = title;
            }
            if (StringUtils.isNotBlank(sn)) {
                this.sn = sn;
            }

            this.from = from;
            this.isSupportShare = isSupportShare;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public boolean isSupportShare() {
            return isSupportShare;
        }

        public void setSupportShare(boolean isSupportShare) {
            this.isSupportShare = isSupportShare;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        /**
         * Used only for the debug log in onViewCreated.
         */
        @Override
        public String toString() {
            return "InputParams{" +
                    "url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    ", from=" + from +
                    ", isSupportShare=" + isSupportShare +
                    ", sn='" + sn + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }

    public interface IWebViewFragmentEventListener {

        public void onCloseClicked();
    }

    public void setCookie(Cookie cookie) {
        this.mCookie = cookie;
    }

    public void setInputParams(InputParams inputParams) {
        this.inputParams = inputParams;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host to BaseActivity, so a host of any other type throws ClassCastException
        // here.
        thisActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        thisActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_webview, container, false);
        return layout;
    }

    /**
     * Without InputParams the view is inflated but never wired up. initViewByData must run before
     * initWebSetting because it computes the currentUrl that gets loaded.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared on each view creation so a stale order-page return cannot trigger a reload.
        responseAction = false;
        if (inputParams != null) {
            LogUtils.d(TAG, "原始 inputParams ：" + inputParams.toString());
            initView(view);
            initListener();
            initViewByData();
            initWebSetting();
        }
    }

    private void initView(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        setTitleBarInfo();

        rlWebView = (RelativeLayout) view.findViewById(R.id.rl_webView);
        mWebView = (WebView) view.findViewById(R.id.webView);
        mMaskView = (DefaultErrorMaskView) view.findViewById(R.id.maskView);
        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }

    /**
     * from == 1 marks the order-capable mode: the right button gets the "my order" label, and it
     * is the only mode in which that button acts.
     */
    private void setTitleBarInfo() {
        if (inputParams.getFrom() == 1) {
            mTitleBar.setCenterTitleInfo(R.mipmap.shut_down, null, 0, R.string.title_my_order);
        } else {
            mTitleBar.setCenterTitleInfo(R.mipmap.shut_down, null, 0, 0);
        }
    }

    private void initListener() {
        mTitleBar.getLeftButton().setOnClickListener(this);
        mTitleBar.getRightTextView().setOnClickListener(this);
        // Retry re-runs the whole of initWebSetting, so settings are re-applied, cookies are
        // re-synced and currentUrl is reloaded; offline it only re-shows the error state.
        mMaskView.setOnRetryClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isOnline(thisActivity)) {
                    LogUtils.p(TAG, "OnRetryClick when web need init");
                    mMaskView.setVisibleGone();
                    initWebSetting();
                } else {
                    mMaskView.setErrorStatus();
                }
            }
        });
    }


    private void initViewByData() {
        if (inputParams != null) {
            LogUtils.d(TAG, "origin_url = " + inputParams.getUrl());
            LogUtils.d(TAG, "在url后拼接用户参数---");
            // currentUrl is the raw URL with sn and source appended by H5Utils. Validation in
            // initWebSetting still checks the raw URL, not this built one.
            currentUrl = H5Utils.buildH5Url(inputParams.getUrl(), inputParams.getSn(), inputParams.getSource());
            mTitleBar.getTitle().setText(inputParams.getTitle());
        }
    }

    private void initWebSetting() {
        if (StringUtils.isNotBlank(inputParams.getUrl()) && URLUtil.isNetworkUrl(inputParams.getUrl())) {
            if (NetworkUtils.isOnline(thisActivity)) {
                WebSettings webSettings = mWebView.getSettings();
                webSettings.setBuiltInZoomControls(false);
                webSettings.setSupportZoom(true);
                webSettings.setUseWideViewPort(true);

                webSettings.setAllowFileAccess(true);
                webSettings.setDomStorageEnabled(true);
                //开启 database storage API 功能
                webSettings.setDatabaseEnabled(true);

                webSettings.setAppCacheEnabled(true);
                // getDir creates or returns a private directory named with an "app_" prefix, used
                // as the HTML5 app cache path.
                String appCacheDir = thisActivity.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
                webSettings.setAppCachePath(appCacheDir);
                webSettings.setUserAgentString(DeviceConstants.getAppUserAgent(SohuIPCApplication.getInstance().getApplicationContext()));
                webSettings.setGeolocationEnabled(true);
                try {
                    webSettings.setJavaScriptEnabled(true);
                    // Exposes the bridge to page scripts as the global object "handler".
                    mWebView.addJavascriptInterface(new SohuJsBridge(), "handler");
                } catch (NullPointerException e) {
                    LogUtils.printStackTrace(e);
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }

                // From Android 5.0, compatibility mode lets secure pages load some insecure
                // subresources, which newer WebViews block by default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }

                mWebView.setWebViewClient(new IPCWebViewClient());
                mWebView.setWebChromeClient(new IPCWebChromeClient());

                // Created on the current thread; its callback loads currentUrl if the WebView
                // still exists. Returning false only reports the message as unhandled, with no
                // further effect.
                final Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (mWebView != null) {
                            LogUtils.d(TAG, "mWebView.loadUrl : currentUrl = " + currentUrl);
                            mWebView.loadUrl(currentUrl);
                        }
                        return false;
                    }
                });

                // Cookies are written before the message is queued, and the load follows 100 ms
                // later, so the first request carries the synced cookies.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CookieSyncManager.createInstance(thisActivity);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setAcceptCookie(true);
                        syncCookie(currentUrl);
                        handler.sendEmptyMessageDelayed(0, 100);
                    }
                }).run();
            } else {
                ToastUtils.showLongToast(thisActivity,R.string.netConnectError);
                closeWebView();
            }
        } else {
            ToastUtils.showLongToast(thisActivity, R.string.webview_wrong_address);
            closeWebView();
        }
    }

    /**
     * The right button does nothing unless from == 1.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            if (view.getId() == R.id.titlebar_leftbutton) {
                closeWebView();
            } else if (view.getId() == R.id.tv_rightbutton && inputParams.getFrom() == 1) {
                clickMyOrder();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从订单页返回后刷新
        if (responseAction && inputParams.getFrom() == 1) {
            responseAction = false;
            if (SohuUserManager.getInstance().isLogin()) {
                if (mWebView != null) {
                    LogUtils.p(TAG, "onResume : mWebView.reload()");
                    mWebView.reload();
                }
            }
        }

    }

    private void closeWebView() {
        if (eventListener != null) {
            eventListener.onCloseClicked();
        }
    }

    /**
     * Returns true when WebView history absorbed the back press. Otherwise it returns false after
     * asking the listener to close.
     */
    public boolean onBackPressed() {
        boolean consume;
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            consume = true;
        } else {
            consume = false;
            closeWebView();
        }
        return consume;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    /**
     * Public and also reached from onDestroy. receiveCookie runs first, while the cookie store
     * still holds the session. The WebView is taken out of its parent before being paused and
     * destroyed, and any exception is printed and swallowed. After a first call mWebView is null,
     * so a repeat call only repeats the cookie readback.
     */
    public void destroyWebView() {
        try {
            receiveCookie();
            if (rlWebView != null) {
                rlWebView.removeAllViews();
            }
            if (mWebView != null) {
                unregisterForContextMenu(mWebView);
                pauseWebView();
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception ke) {
            ke.printStackTrace();
        }
    }

    private void pauseWebView() {
        if (mWebView != null) {
            // WebView.onPause exists only from API 11.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.onPause();
            }
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Returns the first "tel:" followed by digits or dashes, prefix included, or "" when there is
     * none. For example "tel:400-123?x=1" gives "tel:400-123". find(0) resets the matcher and
     * searches from the start.
     */
    protected String getTeleNumberFromUrl(String url) {
        Pattern pattern = Pattern.compile("tel:[0-9\\-]+");
        Matcher matcher = pattern.matcher(url);
        String number = "";
        if (matcher.find(0)) {
            number = matcher.group(0);
        }
        return number;
    }

    /**
     * Needs the network and a loaded H5 model. responseAction is set only when the order page is
     * actually launched, so a missing model never causes a reload on resume.
     */
    private void clickMyOrder() {
        if (!NetworkUtils.isOnline(thisActivity)) {
            ToastUtils.showLongToast(thisActivity, R.string.netConnectError);
            return;
        }
        H5Manager.getInstance().ensureLoaded();
        if (H5Manager.getInstance().getH5Model() != null) {
            responseAction = true;
            String url = H5Manager.getInstance().getH5Model().getOrder_url();
            Intent intent = ActivityIntents.webViewBasicIntent(getContext(), url, getString(R.string.title_my_order), 0, false);
            if (intent != null) {
                getActivity().startActivity(intent);
            }
        } else {
            ToastUtils.showToast(SohuIPCApplication.getInstance().getApplicationContext(), R.string.webview_url_error_tip);
        }
    }


    /**
     * Shows the WebView and hides the mask when the URL is http(s) and the device is online;
     * otherwise it hides the WebView and shows the mask in error state. Returns that same
     * condition.
     */
    private boolean detectIsNetAvailableAndReturnResponse(String url) {
        boolean result = URLUtil.isNetworkUrl(url) && NetworkUtils.isOnline(thisActivity);
        if (result) {
            ViewUtils.setVisibility(mWebView, View.VISIBLE);
            ViewUtils.setVisibility(mMaskView, View.GONE);
        } else {
            ViewUtils.setVisibility(mWebView, View.GONE);
            ViewUtils.setVisibility(mMaskView, View.VISIBLE);
            mMaskView.setErrorStatus();
        }
        return result;
    }

    private class IPCWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.d(TAG, "onPageStarted() ---, url = " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
            LogUtils.d(TAG, "onReceivedSslError --");
            // Null when the error carries no URL. A null host never matches the remembered host,
            // so such errors always prompt.
            final String errorHost = (sslError != null && sslError.getUrl() != null) ? Uri.parse(sslError.getUrl()).getHost() : null;
            // For own-domain URLs the default handler cancels the load, so no dialog is shown and
            // the page does not load over a bad certificate.
            if (DomainConfig.isOwnDomainUrl(currentUrl)
                    || (sslError != null && DomainConfig.isOwnDomainUrl(sslError.getUrl()))) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            } else if (hasClickProceSslError && errorHost != null && errorHost.equals(mSslProceedHost)) {
                sslErrorHandler.proceed();
            } else {
                // The first button refuses and leaves the page; the second records the host so
                // later errors from it pass without a prompt.
                final Dialog dialog = DialogFactory.showSslErrorDialog(
                        getContext(),
                        new TwoButtonAdapter() {
                            @Override
                            public void onFirstBtnClick() {
                                sslErrorHandler.cancel();
                                onBackPressed();
                            }

                            @Override
                            public void onSecondBtnClick() {
                                hasClickProceSslError = true;
                                mSslProceedHost = errorHost;
                                sslErrorHandler.proceed();
                            }
                        }, false);
                // The back key dismisses the dialog, refuses the certificate and leaves the page,
                // the same as the first button.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            sslErrorHandler.cancel();
                            onBackPressed();
                        }
                        return false;
                    }
                });
                dialog.show();
            }
        }

        /**
         * Any load error swaps the page for the error mask and shows a toast; the retry button on
         * the mask re-runs initWebSetting.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            ToastUtils.showLongToast(thisActivity, R.string.tips_not_responding);
            LogUtils.d(TAG, "onReceivedError->" + "code:" + errorCode + "->" + "description:"
                    + description + "->" + "failingUrl:" + failingUrl);
            ViewUtils.setVisibility(mWebView, View.GONE);
            ViewUtils.setVisibility(mMaskView, View.VISIBLE);
            mMaskView.setErrorStatus();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Re-checks connectivity, then on own-domain pages defines the global SohuAppPrivates
         * holding the common JSON in single quotes, so pages can read it once loaded.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.d(TAG, "onPageFinished, url = " + url);
            detectIsNetAvailableAndReturnResponse(url);
            // 调h5提供方法传给h5参数
            if (DomainConfig.isOwnDomainUrl(url)) {
                String call = String.format("javascript:var SohuAppPrivates='%s';", H5Utils.buildCommonJson());
                LogUtils.d(TAG, "onPageFinished, 调h5设参数,SohuAppPrivates call = " + call);
                view.loadUrl(call);
            }
            super.onPageFinished(view, url);
        }

        /**
         * Returning true means the app handled the URL. An empty URL returns true and does
         * nothing. Schemes other than http(s) are handed to outside apps and never load in the
         * WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            boolean returned = true;
            LogUtils.d(TAG, "shouldOverrideUrl = " + url);
            if (!StringUtils.isEmpty(url)) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    currentUrl = url;
                    // The payment SDK decides whether the URL is a payment request. If it is, its
                    // return URL is loaded later on the UI thread, where WebView calls must run.
                    PayTask alipay = new PayTask(getActivity());
                    boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            // 支付结果返回
                            final String url = result.getReturnUrl();
                            if (!TextUtils.isEmpty(url)) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                        }
                    });
                    // 未被支付宝拦截时交给默认处理
                    if (!isIntercepted) {
                        // The default WebViewClient returns false here, so the WebView loads the
                        // URL itself.
                        returned = super.shouldOverrideUrlLoading(view, url);
                    }
                } else if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    if (ActivityIntents.canResolveIntent(thisActivity, intent)) {
                        startActivity(intent);
                    } else {
                        ToastUtils.showLongToast(thisActivity, R.string.webview_mail_app_not_found);
                    }
                } else if (url.startsWith("tel:")) {
                    String tel = getTeleNumberFromUrl(url);

                    // Uses the matched "tel:" substring so characters after the number are dropped
                    // before dialing.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
                    if (ActivityIntents.canResolveIntent(thisActivity, intent)) {
                        startActivity(intent);
                    }
                } else {
                    // Any other scheme opens in a matching outside app in a new task. If nothing
                    // resolves, the link is silently ignored.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(url));
                    if (ActivityIntents.canResolveIntent(getContext(), intent)) {
                        startActivity(intent);
                    }
                }
                currentUrl = url;
            }
            return returned;
        }
    }

    /**
     * 处理页面加载进度和标题
     */
    private class IPCWebChromeClient extends WebChromeClient {

        /**
         * The bar shows for progress 0 to 99 and hides at 100. For example, 45 shows it at 45%,
         * and 100 hides it.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress >= 0 && newProgress < 100) {
                ViewUtils.setVisibility(mLoadingProgressBar, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(mLoadingProgressBar, View.GONE);
            }
            mLoadingProgressBar.setProgress(newProgress);
        }

        /**
         * Skips a title contained in the current URL, such as a bare address reported before a
         * real page title arrives, so the preset title is kept. Blank titles are ignored too.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.d(TAG, "onReceivedTitle: h5title = " + (StringUtils.isBlank(title) ? "" : title));
            if (mTitleBar != null && mTitleBar.getTitle() != null) {
                if (StringUtils.isNotBlank(title)) {
                    String url = view.getUrl();
                    if (StringUtils.isNotEmpty(url) && url.contains(title)) {
                        return;
                    }
                    mTitleBar.getTitle().setText(title);
                }
            }
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Calls the page function initSohuVideoPage with the common JSON; it is triggered by bridge
     * action 3.
     */
    private void setParam2H5() {
        String call = String.format("javascript:initSohuVideoPage('%s')", H5Utils.buildCommonJson());
        LogUtils.d(TAG, "setParam2H5()----------------调h5设参数,call = " + call);
        if (mWebView != null) {
            mWebView.loadUrl(call);
        }
    }

    /**
     * Writes five session cookies against the URL, plus jumpCenter when the cookie model asks for
     * it. Each carries a Domain attribute so it also applies to sibling hosts under that domain.
     * sync() flushes them to storage for the legacy cookie manager.
     */
    private void syncCookie(String url) {
        if (mCookie != null) {
            LogUtils.d(TAG, "syncCookie() --- , mCookie is set");
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String sstoken = "sstoken=" + SohuUserManager.getInstance().getAuthToken() + "; Domain=.videoportal.example; Path=/; HttpOnly; secure";
            String gidinf = "gidinf=" + GidTools.getInstance().getGid(SohuIPCApplication.getInstance().getApplicationContext()) + "; Domain=.videoportal.example; Path=/; HttpOnly; secure";
            String ppinf = "ppinf=" + mCookie.getPpinf() + "; Domain=.videoportal.example; Path=/";
            String pprdig = "pprdig=" + mCookie.getPprdig() + "; Domain=.videoportal.example; Path=/; HttpOnly; secure";
            String ppsmu = "ppsmu=" + mCookie.getPpsmu() + "; Domain=.videoportal.example; Path=/";
            cookieManager.setCookie(url, sstoken);
            cookieManager.setCookie(url, gidinf);
            cookieManager.setCookie(url, ppinf);
            cookieManager.setCookie(url, pprdig);
            cookieManager.setCookie(url, ppsmu);
            if (mCookie.isJumpCenter()) {
                cookieManager.setCookie(url, "jumpCenter=" + mCookie.getPpsmu() + "; Domain=passport.videoportal.example; Path=/");
            }
            CookieSyncManager.getInstance().sync();
        } else {
            LogUtils.d(TAG, "syncCookie() --- , mCookie is null");
        }
    }

    /**
     * Reads cookies for currentUrl before any clearing, then clears all cookies if the
     * WebViewActivity host asks for it. The activity result becomes OK only when H5Utils finds its
     * secure-mobile flag in the read cookies; otherwise it is CANCELED.
     */
    private void receiveCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        String receiveCookie = cookieManager.getCookie(currentUrl);
        if (getParentActivity() != null && getParentActivity().needSetCookie()) {
            cookieManager.removeAllCookie();
        }
        LogUtils.d(TAG, "receiveCookie() --- ,currentUrl = " + currentUrl);
        LogUtils.d(TAG, "receiveCookie() --- ,receiveCookie present = " + (receiveCookie != null));
        boolean flag = H5Utils.extractSecMobile(receiveCookie);
        if (flag) {
            thisActivity.setResult(Activity.RESULT_OK);
        } else {
            thisActivity.setResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * Null when the host is not a WebViewActivity, and then cookies are never cleared.
     */
    private WebViewActivity getParentActivity() {
        WebViewActivity parentActivity = null;
        if (getActivity() != null && getActivity() instanceof WebViewActivity) {
            parentActivity = (WebViewActivity) getActivity();
        }
        return parentActivity;
    }

    /**
     * Methods run on a WebView background thread, so UI work is posted through mhandler.
     */
    class SohuJsBridge {
        @JavascriptInterface
        public void toast(String message) {
            if (StringUtils.isNotEmpty(message)) {
                ToastUtils.showTextToast(getContext(), message);
            }
        }

        @JavascriptInterface
        public void appCallback(int action, final int status, final String jsonDataString) {
            LogUtils.d(TAG, "appCallback收到h5发来的信息"
                    + "act = " + action + ", status = " + status + ", jsonDataString = " + (StringUtils.isBlank(jsonDataString) ? "" : jsonDataString));
            switch (action) {
                case 3:// 将参数设置到h5
                    if (DomainConfig.isOwnDomainUrl(currentUrl)) {
                        mhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setParam2H5();
                            }
                        }, 100);
                    }
                    break;
                case 4:// 根据h5返回的数据更新标题栏
                    if (DomainConfig.isOwnDomainUrl(currentUrl)) {
                        mhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // h5的标题
                                String title = H5Utils.extractTitle(jsonDataString);
                                TextView textView = mTitleBar.getTitle();
                                if (textView != null) {
                                    textView.setText(title);
                                }
                                // 我的订单按钮
                                if (inputParams.getFrom() == 1) {
                                    // Status 3001 hides the "my order" button and any other status
                                    // shows it, but only in from == 1 mode.
                                    ViewUtils.setVisibility(mTitleBar.getRightTextView(), status == 3001 ? View.GONE : View.VISIBLE);
                                }
                            }
                        }, 100);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
