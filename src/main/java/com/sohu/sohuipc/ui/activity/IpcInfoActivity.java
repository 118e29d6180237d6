/*
 * Shows read-only details of one camera, identified by the serial passed in the intent.
 * ItemListPresenter2 loads data for that serial and reports back through the LoadableView methods.
 * addItemList takes the first IpcInfoModel, and setView copies its model, serial, storage, Wi-Fi,
 * IP, MAC and hardware fields into eight rows. Retry and empty-state taps both repeat the same
 * load.
 */
package com.sohu.sohuipc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.IpcInfoModel;
import com.sohu.sohuipc.ui.callback.LoadableView;
import com.sohu.sohuipc.ui.presenter.ItemListPresenter2;
import com.sohu.sohuipc.ui.view.SettingSwitchItemView;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import java.util.List;

public class IpcInfoActivity extends BaseSettingActivity implements LoadableView<IpcInfoModel> {

    private ItemListPresenter2 mPresenter;
    private String sn;
    private IpcInfoModel ipcInfoModel;

    private SettingSwitchItemView viewIpcModel, viewIpcNo, viewIpcStorage, viewIpcSsid, viewIpcRssi, viewIpcIp,viewIpcMac,viewIpcHardware;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent runs before initData so that loadItems receives the serial.
        parseIntent();
        this.initView();
        this.initData();
        this.initListener();
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            // sn stays null when the extra is missing, and that null is what loadItems then gets.
            this.sn = getIntent().getStringExtra("string_data");
        }

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ipc_info);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(
                R.mipmap.return_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                },
                R.string.ipc_info,
                0);

        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.ipc_info_listview);
        mSuperSwipeRefreshLayout.setInfoViewBackgroundColor(getResources().getColor(R.color.white));
        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);

        viewIpcModel = (SettingSwitchItemView) findViewById(R.id.view_ipc_name);
        viewIpcNo = (SettingSwitchItemView) findViewById(R.id.view_ipc_no);
        viewIpcStorage = (SettingSwitchItemView) findViewById(R.id.view_ipc_storage);
        viewIpcSsid = (SettingSwitchItemView) findViewById(R.id.view_wifi_name);
        // Long Wi-Fi names are cut with an ellipsis at the end rather than wrapping.
        viewIpcSsid.getTvRight().setEllipsize(TextUtils.TruncateAt.END);
        viewIpcRssi = (SettingSwitchItemView) findViewById(R.id.view_wifi_strength);
        viewIpcIp = (SettingSwitchItemView) findViewById(R.id.view_ip_address);
        viewIpcMac = (SettingSwitchItemView) findViewById(R.id.view_mac_address);
        viewIpcHardware = (SettingSwitchItemView) findViewById(R.id.view_hardware_version);
    }

    @Override
    protected void initData() {
        mPresenter = new ItemListPresenter2(this);
        mPresenter.loadItems(sn);
    }

    @Override
    protected void initListener() {
        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadItems(sn);
            }
        });
        // The empty state is tappable as well and triggers the same reload as retry.
        mSuperSwipeRefreshLayout.setEmptyCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadItems(sn);
            }
        });
    }

    @Override
    public void showLoadingView() {
        showLoad();
    }

    @Override
    public void showErrorView(int retryResId) {
        // Type 2 means no network; every other value shows the empty state.
        if (retryResId == 2) {
            showNoNet();
        } else {
            showEmpty();
        }
    }

    @Override
    public void hideLoadingView() {
        hideLoad();
    }

    @Override
    public void addItemList(List<IpcInfoModel> itemList) {
        // Only the first model is shown; an empty list leaves the rows as they were.
        if (CollectionUtils.isNotEmpty(itemList)) {
            setView(itemList.get(0));
        }
    }

    @Override
    public void toast(int errMsgResId) {
        ToastUtils.showToastRes(this, errMsgResId);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.showToastText(this, msg);
    }

    private void setView(IpcInfoModel ipcInfoModel) {
        // Hides the loading view before filling the rows, so the data shows as soon as it arrives.
        hideLoadingView();
        viewIpcModel.setTvRightText(ipcInfoModel.getDevice_model());
        viewIpcNo.setTvRightText(ipcInfoModel.getDevice_sn());
        viewIpcStorage.setTvRightText(ipcInfoModel.getCard_storage());
        viewIpcSsid.setTvRightText(ipcInfoModel.getWifi_name());
        viewIpcRssi.setTvRightText(ipcInfoModel.getWifi_strength());
        viewIpcIp.setTvRightText(ipcInfoModel.getIp_address());
        viewIpcMac.setTvRightText(ipcInfoModel.getMac_address());
        viewIpcHardware.setTvRightText(ipcInfoModel.getHardware_version());
    }
}
