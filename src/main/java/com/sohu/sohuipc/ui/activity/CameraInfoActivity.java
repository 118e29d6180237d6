/*
 * Info screen for one camera, picked by the serial number that parseIntent reads into the
 * inherited sn field. ItemListPresenter loads the data and calls back into addItemList, which
 * fills the name, Wi-Fi and firmware rows and shows an update hint when FirmVersionController
 * holds a cached entry for this sn. Tapping the update row starts the inherited updatePresenter
 * check. Pause and resume cancel and restart that check while the update dialog is open. Leaving
 * through back() returns the shown camera name to the caller.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.c.FirmVersionController;
import com.sohu.sohuipc.model.CameraInfoModel;
import com.sohu.sohuipc.model.FirmVersionModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.callback.SimpleListView;
import com.sohu.sohuipc.ui.presenter.ItemListPresenter;
import com.sohu.sohuipc.ui.view.SettingSdcardStorageView;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.UpdateDialog;

import java.util.List;

/**
 * activity 页面 相机信息
 */
public class CameraInfoActivity extends UpdateDialogActivity implements View.OnClickListener, SimpleListView {
    /**
     * Request code checked in onActivityResult for name edits. KEY_NAME_RESULT is used both for
     * the name that comes in and for the one sent back.
     */
    public static final int CODE_EDIT_REQUEST = 0x317;
    public static final String KEY_NAME_RESULT = "camera_name";
    private ItemListPresenter mPresenter;
    private String name;
    private SettingSdcardStorageView viewName;
    private SettingSdcardStorageView viewUpdate;
    private SettingSdcardStorageView viewWifi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent runs first so sn is set before initData loads items with it. initView calls
        // setContentView before initListener looks up views.
        parseIntent();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void parseIntent() {
        if (getIntent() == null) return;
        // The first string is the serial number and the optional second is the camera name. For
        // example, [serial, name] sets both, while a one-element list leaves name null.
        List<String> data = getIntent().getStringArrayListExtra("string_list");
        if (CollectionUtils.isNotEmpty(data)) {
            this.sn = data.get(0);
            if (data.size() > 1) {
                this.name = data.get(1);
            }
        }
    }
    @Override
    protected void initView() {
        super.initView();
        // setContentView is called here, after super.initView, so every findViewById below depends
        // on this order.
        setContentView(R.layout.activity_camera_info);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        }, R.string.camera_info, 0);
        viewName = (SettingSdcardStorageView) findViewById(R.id.view_camera_owner);
        viewWifi = (SettingSdcardStorageView) findViewById(R.id.view_wifi_change);
        viewUpdate = (SettingSdcardStorageView) findViewById(R.id.view_camera_update);
        // The dialog is built here because onBackPressed, onPause and onResume all check it.
        builder = new UpdateDialog.DialogBuilder(this);
        updateDialog = builder.build();
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new ItemListPresenter(this);
        mPresenter.loadItems(sn);
        checkSource = 1;
    }

    @Override
    protected void initListener() {
        super.initListener();
        viewName.setOnClickListener(this);
        viewWifi.setOnClickListener(this);
        viewUpdate.setOnClickListener(this);
        // After an upgrade completes, the row shows the new version, the cached firmware entry for
        // this sn is dropped, and the update hint is hidden.
        listener = new VersionCallback() {
            @Override
            public void onUpdated(String version) {
                viewUpdate.setRightTvText(version);
                FirmVersionController.getInstance().removeBySn(sn);
                ViewUtils.setVisibility(viewUpdate.getTvInfo(), View.GONE);
            }
        };
    }
    /**
     * 完全继承父类方法
     */
    @Override
    public TitleBar getTitleBar() {
        return super.getTitleBar();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.view_wifi_change:
                    startActivity(ActivityIntents.wifiTutorIntent(this));
                    break;
                case R.id.view_camera_update:
                    updatePresenter.checkUpgrade(sn, false);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void showLoadingView() {

    }

    @Override
    public void showErrorView(int e) {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void addItemList(List items) {
        if (CollectionUtils.isNotEmpty(items)) {
            // Only the first item is used, and it is cast to CameraInfoModel.
            CameraInfoModel cameraInfoModel = (CameraInfoModel) items.get(0);
            viewName.setRightTvText(cameraInfoModel.getCamera_name());
            viewWifi.setRightTvText(cameraInfoModel.getSsid());
            viewUpdate.setRightTvText(cameraInfoModel.getCurrent_version());
            FirmVersionModel model = FirmVersionController.getInstance().getBySn(sn);
            // A cached firmware model with custom_status above 0 shows the need-update hint. A
            // missing model or a status of 0 or below hides it.
            if (model != null && model.getCustom_status() > 0) {
                viewUpdate.setTvInfo(getString(R.string.need_update));
            } else {
                ViewUtils.setVisibility(viewUpdate.getTvInfo(), View.GONE);
            }
        }
    }

    @Override
    public void toast(int resId) {
        ToastUtils.show(this, getString(resId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateDialog = null;
    }
    @Override
    protected void onPause() {
        // The running check is cancelled only while the update dialog is showing. onResume
        // restarts it under the same condition.
        if (updatePresenter != null && updateDialog != null && updateDialog.isShowing()) {
            updatePresenter.cancel();
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (updatePresenter != null && updateDialog != null && updateDialog.isShowing()) {
            updatePresenter.checkUpgrade(sn, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful name-edit result updates the name row, which back() later returns to the
        // caller.
        if (requestCode == CODE_EDIT_REQUEST && resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra(KEY_NAME_RESULT);
            if (viewName != null) {
                viewName.setRightTvText(name);
            }
        }
    }

    @Override
    public void toast(String text) {
        ToastUtils.show(this, text);
    }

    @Override
    public void onBackPressed() {
        // With no dialog open, back() returns the name result. With the dialog open, default back
        // handling applies.
        if (!updateDialog.isShowing()) {
            back();
        } else {
            super.onBackPressed();
        }
    }
    private void back() {
        Intent intent = new Intent();
        intent.putExtra(KEY_NAME_RESULT, viewName.getTextTvRight());
        setResult(RESULT_OK, intent);
        finish(); //先设置完数据再finish
    }
    private void updateTest() {
        CameraInfoModel model = new CameraInfoModel();
        model.setCustom_status(3);
        model.setLatest_version("8.8.8");
        model.setSn(sn);
        model.setCamera_status(1);
        showDialog(model);
    }
}
