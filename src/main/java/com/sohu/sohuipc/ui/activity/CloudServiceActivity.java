/*
 * Offers a free cloud storage package for the device whose serial arrives under "string_data". The
 * accept button sends ApiRequests.acceptFreePackage through an OkhttpManager and parses the reply
 * as CloudPackageFreeDataModel; on success it shows a toast and opens the main tab. The later
 * button opens the main tab directly. clickAble and setNextAvailable together allow one request at
 * a time and grey out the button while it runs.
 */
package com.sohu.sohuipc.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.player.model.CloudPackageFreeDataModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;

public class CloudServiceActivity extends BaseSettingActivity implements View.OnClickListener {

    private OkhttpManager mRequestManager = new OkhttpManager();
    private Button nextButton;
    private String sn; // 设备SN号
    /**
     * false lets a request start. compareAndSet in startHttpRequest moves it to true, and
     * setNextAvailable(true) in each response callback moves it back.
     */
    private AtomicBoolean clickAble = new AtomicBoolean(false);    //false可操作,true不可操作

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);
        // mContext must be set before any click or callback uses it for toasts, colours and
        // intents.
        mContext = this;
        parseIntent();
        initView();
        initListener();
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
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
        // Looked up here because setNextAvailable restyles this button on every request.
        nextButton = (Button) findViewById(R.id.tv_accept);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        nextButton.setOnClickListener(this);
        findViewById(R.id.tv_accept_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_accept:
                    startHttpRequest();
                    break;
                case R.id.tv_accept_later:
                    toMain();
                    break;
                default:
                    break;
            }
        }
    }


    private void toMain(){
        startActivity(ActivityIntents.mainTabIntent(mContext, 0, true));
    }

    /**
     * 网络请求
     */
    private void startHttpRequest() {
        // The offline check comes before the guard, so a tap while offline only shows a toast and
        // does not lock the button.
        if (!NetworkUtils.isOnline(mContext)) {
            ToastUtils.showToast(mContext, R.string.netConnectError);
            return;
        }
        // Only the caller that flips false to true goes on; a second tap while a request is
        // pending returns here.
        if (!clickAble.compareAndSet(false, true)) {
            return;
        }
        setNextAvailable(false);
        Request request = ApiRequests.acceptFreePackage(sn);
        DefaultResultParser parser = new DefaultResultParser(CloudPackageFreeDataModel.class);
        mRequestManager.enqueue(request, new IResponseListener() {
            @Override
            public void onSuccess(Object o, OkHttpSession session) {
                // Re-enables the button and clears clickAble before leaving for the main tab.
                setNextAvailable(true);
                ToastUtils.showToastMessage(mContext, getString(R.string.ipc_cloudservice_getsuccess));
                clickAble.set(false);
                toMain();
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession session) {
                setNextAvailable(true);
                // Prefers the server's message from the session; a null session or a blank message
                // falls back to the generic failure text.
                if (session != null && StringUtils.isNotBlank(session.getMsg())) {
                    ToastUtils.showToastMessage(mContext, session.getMsg());
                } else {
                    ToastUtils.showToast(mContext, R.string.request_failure);
                }
            }

            @Override
            public void onCancelled(OkHttpSession session) {
                // Cancellation re-enables the button without any toast.
                setNextAvailable(true);
            }
        }, parser);
    }

    /**
     * 可点时，控件的样式,false不可点，true可点
     */
    private void setNextAvailable(boolean isAvailable) {
        // Also drives clickAble: available sets it to false so a new request can start, and
        // unavailable sets it to true.
        if (isAvailable) {
            clickAble.set(false);
            nextButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            nextButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_button_nextstep_availble));
        } else {
            clickAble.set(true);
            nextButton.setTextColor(ContextCompat.getColor(mContext, R.color.c_999999));
            nextButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_button_nextstep_unavailble));
        }
    }


}
