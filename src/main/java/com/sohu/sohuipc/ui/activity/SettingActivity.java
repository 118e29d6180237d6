/*
 * Settings screen with rows for clearing the cache, checking for an app update, opening a policy
 * web page and a test entry. initView shows the test container only when the PropertiesHelper
 * show-log value equals "true". initData fills the update row from the stored AppVersion and
 * measures the cache size on a background AsyncTask. One onClick handler, dispatching on view id,
 * serves all four rows. Cache clearing asks for confirmation, then clears in the background and
 * resets the size text to "0KB".
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.appupdate.AppUpdateManager;
import com.sohu.sohuipc.control.appupdate.AppVersionHelper;
import com.sohu.sohuipc.control.appupdate.AppVersionStore;
import com.sohu.sohuipc.model.AppVersion;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.CacheManager;
import com.sohu.sohuipc.system.H5Manager;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.SettingSdcardStorageView;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuvideo.sdk.android.tools.PropertiesHelper;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseSettingActivity implements View.OnClickListener {
    private SettingSdcardStorageView viewClean; // 清理缓存
    private SettingSdcardStorageView viewUpdate; // APP更新
    private SettingSdcardStorageView viewHelp;// 帮助
    private SettingSdcardStorageView viewTest;// 测试入口
    /**
     * Container shown or hidden in initView by the show-log property.
     */
    private LinearLayout addresscover_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and initListener, because both use the row fields it
        // assigns.
        parseIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void parseIntent() {

    }

    /**
     * 界面布局初始化
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes; this screen sets no result.
                finish();
            }
        }, R.string.setting, 0);

        viewClean = (SettingSdcardStorageView) findViewById(R.id.view_clean_cache);
        viewUpdate = (SettingSdcardStorageView) findViewById(R.id.view_app_update);
        viewHelp = (SettingSdcardStorageView) findViewById(R.id.view_privacy_policy);

        String showLog = PropertiesHelper.getInstance().getShowLog();
        addresscover_layout = (LinearLayout) findViewById(R.id.addresscover_layout);
        viewTest = (SettingSdcardStorageView) findViewById(R.id.view_app_test);
        // The comparison is case-sensitive; a null value or anything other than "true" hides the
        // container.
        if (showLog != null && showLog.equals("true")) {
            addresscover_layout.setVisibility(View.VISIBLE);
        } else {
            addresscover_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

        AppVersion newAppVersion = AppVersionStore.getInstance().loadWrapper(this);
        // The "need update" hint appears only when a stored version exists and is higher than the
        // running one; otherwise the info text is hidden.
        if (newAppVersion != null && newAppVersion.isHigherVersionThanRunning(this)) {

            viewUpdate.setTvInfo(getString(R.string.need_update));   //设置有新版本
        } else {
            ViewUtils.setVisibility(viewUpdate.getTvInfo(), View.GONE);
        }
        // 显示版本号
        viewUpdate.setRightTvText(AppVersionHelper.getVersionText(this));

        // Measuring the cache size runs off the main thread. onPostExecute runs on the UI thread,
        // and a blank result leaves the row's text unchanged.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                return CacheManager.getCacheSizeText();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The cast matches doInBackground, which returns the size text.
                String cacheText = (String) o;
                if (StringUtils.isNotBlank(cacheText)) {
                    viewClean.setRightTvText(cacheText);
                }
            }
        }.execute(null, null, null);
    }

    @Override
    protected void initListener() {
        viewClean.setOnClickListener(this);
        viewUpdate.setOnClickListener(this);
        viewHelp.setOnClickListener(this);
        viewTest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored, and ids not listed fall to the default branch and do nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.view_app_test:
                    startActivity(new Intent(getApplicationContext(), AppTestEntranceActivity.class));
                    break;
                case R.id.view_clean_cache:
                    clearCache();
                    break;
                case R.id.view_app_update:
                    AppUpdateManager.getInstance().startVersionCheck(this, 0);
                    break;
                case R.id.view_privacy_policy:
                    // With no H5 model, a toast reports the URL error. With a model whose rule URL
                    // is blank, nothing happens and no toast is shown.
                    if (H5Manager.getInstance().getH5Model() != null) {
                        if (StringUtils.isNotBlank(H5Manager.getInstance().getH5Model().getRule_url())) {
                            startActivity(ActivityIntents.webViewBasicIntent(this,
                                    H5Manager.getInstance().getH5Model().getRule_url(), "", 0, false));
                        }
                    } else {
                        ToastUtils.showToast(SohuIPCApplication.getInstance()
                                .getApplicationContext(), R.string.webview_url_error_tip);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // The first button does nothing. The second clears the cache on a background thread, then
        // sets "0KB" and shows a success toast on the UI thread.
        DialogFactory.showCleanCacheDialog(this, new TwoButtonListener() {
            @Override
            public void onFirstBtnClick() {

            }

            @Override
            public void onSecondBtnClick() {
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        CacheManager.clearCache();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        // "0KB" is written directly rather than measured again after clearing.
                        viewClean.setRightTvText("0KB");
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.settings_clear_cache_success));
                    }
                }.execute(null, null, null);
            }
        }, true).show();
    }

}
