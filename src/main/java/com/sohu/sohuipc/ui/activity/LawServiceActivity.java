/*
 * Shows a legal terms page with two actions. Accept continues to an Intent supplied by the caller,
 * or to the main tab screen if none was given. The other action opens the legal URL held by
 * H5Manager in a web view that also carries the camera serial.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.H5Manager;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.view.TitleBar;

public class LawServiceActivity extends BaseSettingActivity {

    /**
     * Extra key under which callers pass the Intent to launch after acceptance; if it is absent,
     * acceptance goes to the main tab screen.
     */
    public static final String INTENT_EXTRA_NEXT_STEP_INTENT = "next_step_intent";
    public Intent mNextStepIntent;

    private String sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law);
        mContext = this;
        parseIntent();
        initView();
        initListener();
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            mNextStepIntent = (Intent) getIntent().getParcelableExtra(INTENT_EXTRA_NEXT_STEP_INTENT);
            // sn is only forwarded to the web view intent and may be null.
            sn = getIntent().getStringExtra("string_data");
        }
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, 0, 0);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither branch finishes this activity, so it stays on the back stack beneath the
                // screen it starts.
                if (mNextStepIntent != null) {
                    startActivity(mNextStepIntent);
                } else {
                    toMain();
                }
            }
        });

        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an H5 model there is no URL, so a toast is shown through the application
                // context. A model whose law URL is blank leads to no action at all.
                if (H5Manager.getInstance().getH5Model() == null) {
                    ToastUtils.show(SohuIPCApplication.getInstance().getApplicationContext(), R.string.webview_url_error_tip);
                } else {
                    if (StringUtils.isNotBlank(H5Manager.getInstance().getH5Model().getLaw_url())) {
                        startActivity(ActivityIntents.webViewWithShareSnIntent(mContext, H5Manager.getInstance().getH5Model().getLaw_url(), "", 0,false, sn));
                    }
                }
            }
        });
    }

    private void toMain() {
        startActivity(ActivityIntents.mainTabIntent(mContext, 0, true));
    }
}
