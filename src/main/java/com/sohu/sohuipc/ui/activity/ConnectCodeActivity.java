/*
 * Binds to a camera through a connection code typed into a PicCodeView. When the code is complete,
 * it goes to DynamicMessageSource.deleteMessage with type 0 and this activity as the StatusView.
 * The result comes back through showNormalView on success or showUnNormalView otherwise. Success
 * shows a toast and opens the main tab; failure clears the entry and explains why.
 */
package com.sohu.sohuipc.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.command.DynamicMessageDao;
import com.sohu.sohuipc.ui.command.DynamicMessageSource;
import com.sohu.sohuipc.ui.view.PicCodeView;
import com.sohu.sohuipc.ui.view.TitleBar;

public class ConnectCodeActivity extends BaseSettingActivity implements StatusView{

    private PicCodeView mPicCodeView;

    private DynamicMessageSource dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        parseIntent();
        initView();
        // initView and initData must both run before initListener, because the completion listener
        // uses mPicCodeView and dao.
        initData();
        initListener();
    }

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ipc_connecting_others);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, 0, 0);
        mPicCodeView = (PicCodeView) findViewById(R.id.view_pic_code);
    }

    @Override
    protected void initData() {
        dao = new DynamicMessageDao();
    }

    @Override
    protected void initListener() {
        mPicCodeView.setListener(new PicCodeView.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete() {
                bindViaConnectCode(mPicCodeView.getVerificationCode());
            }
        });
    }

    private void bindViaConnectCode(String inviteCode) {
        // This activity is the callback, so the outcome arrives in showNormalView or
        // showUnNormalView.
        dao.deleteMessage(inviteCode, 0, this);
    }

    @Override
    public void showNormalView() {
        ToastUtils.showToast(this, R.string.connect_success);
        startActivity(ActivityIntents.mainTabIntent(mContext, 0, true));
    }

    @Override
    public void showUnNormalView(int status, String msg) {
        // Status 5 is ignored completely: the input stays and no toast appears.
        if (status != 5) {
            if (mPicCodeView != null) {
                mPicCodeView.cleanInput();
            }
            // Status 2 gives the network error. Otherwise the server message is shown if it is
            // non-blank, else the generic failure text.
            if (status == 2) {
                ToastUtils.showToast(this, R.string.netConnectError);
            } else if(StringUtils.isNotBlank(msg)){
                ToastUtils.showToastMessage(this, msg);
            } else {
                ToastUtils.showToast(this, R.string.request_failure);
            }
        }
    }
}
