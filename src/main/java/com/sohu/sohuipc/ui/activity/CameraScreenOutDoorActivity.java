/*
 * Shows and edits two camera picture settings, video inversion and night (IR) mode, for a
 * CameraSettingModel passed in under "parcel_data". setView renders the model and stores the
 * serial that every CameraSettingPresenter request uses. The presenter answers through the
 * CameraSettingView callbacks, where updateItem hands each outcome to updateSwitchState, which
 * either commits the change into settingModel or rolls the screen back. Night mode is chosen from
 * a bottom dialog that is built on first use, and the choice is tracked in mSelectedModeId.
 * Leaving by the title back icon or the back key returns the possibly changed model with
 * RESULT_OK.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraSettingModel;
import com.sohu.sohuipc.ui.callback.CameraSettingView;
import com.sohu.sohuipc.ui.presenter.CameraSettingPresenter;
import com.sohu.sohuipc.ui.view.BottomPopupWindow;
import com.sohu.sohuipc.ui.view.SettingSwitchItemView;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import java.util.List;

public class CameraScreenOutDoorActivity extends BaseSettingActivity implements CameraSettingView {

    private SettingSwitchItemView viewReverseSwitch; // 旋转180/ipc视频倒置
    private SettingSwitchItemView viewNightMode;
    private BottomPopupWindow dialogNightMode;

    private CameraSettingPresenter mPresenter;

    private CameraSettingModel settingModel;
    private String sn;

    /**
     * Night mode being shown or requested (0 auto, 1 on, 2 off); setNightModeText keeps it in step
     * with the label, and the dialog preselects it.
     */
    private int mSelectedModeId = 0;
    private int[] modes;
    private int nightvalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent must run first, because initData passes the model it reads to setView.
        // initView must run before initListener, because the listeners are attached to the views
        // it looks up.
        parseIntent();
        initView();
        initListener();
        initData();

    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            // A missing extra leaves settingModel null, which makes setView close the screen.
            settingModel = (CameraSettingModel) getIntent().getParcelableExtra("parcel_data");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_screen);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives the model with any
                // changes made here.
                dataPassBack();
                finish();
            }
        }, R.string.camera_screen, 0);

        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.ipc_setting_listview);
        mSuperSwipeRefreshLayout.setInfoViewBackgroundColor(getResources().getColor(R.color.white));
        // 关闭下拉刷新
        mSuperSwipeRefreshLayout.setRefreshEnable(false);
        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);

        viewReverseSwitch = (SettingSwitchItemView) this.findViewById(R.id.view_ipc_reverse);
        viewNightMode = (SettingSwitchItemView) this.findViewById(R.id.view_night_mode);
    }

    @Override
    protected void initData() {
        mPresenter = new CameraSettingPresenter(this);
        // setView also stores sn, which every presenter request made later by this screen sends.
        setView(settingModel);
    }

    @Override
    protected void initListener() {
        viewReverseSwitch.setCheckboxOnClickListener(mCheckClickListener);
        viewNightMode.setOnClickListener(mCheckClickListener);
        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry and empty-state taps reload the device's settings by serial; the reply
                // comes back through addItemList.
                mPresenter.loadItem(sn);
            }
        });
        mSuperSwipeRefreshLayout.setEmptyCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadItem(sn);
            }
        });
    }

    private View.OnClickListener mCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                int viewId = v.getId();
                switch (viewId) {
                    // The reverse listener sits on the item's checkbox, and this case matches
                    // switch_ipc_reverse rather than the item id view_ipc_reverse used in
                    // updateViewStatus.
                    case R.id.switch_ipc_reverse:
                        LogUtils.d("BaseActivity", "switch_ipc_reverse OnClick");
                        showSwitchLoad(viewId, true);
                        // Sends the switch's current checked state; the presenter later calls
                        // updateItem with the same viewId, so updateSwitchState can confirm or
                        // undo it.
                        mPresenter.updateSwitch(sn, "video_invert", viewReverseSwitch.getChecked(), viewId);
                        break;
                    case R.id.view_night_mode:
                        // Night mode opens a chooser instead of toggling; the request is sent from
                        // the dialog's confirm handler.
                        showModeDialog();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void showSwitchLoad(int viewId, boolean isLoad) {
        switch (viewId) {
            case R.id.switch_ipc_reverse:
                if (isLoad) {
                    viewReverseSwitch.showLoad();
                } else {
                    viewReverseSwitch.showLoad();
                }
                break;
            default:
                break;
        }
    }

    private boolean isNightModelOpened() {
        // True only when the model's auto_light_off field is exactly 1.
        return settingModel.getAuto_light_off() == 1;
    }

    private void updateViewStatus(SettingSwitchItemView view, CameraSettingModel model) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.view_ipc_reverse:
                    // Only 1 counts as inverted; any other value leaves the switch off.
                    viewReverseSwitch.setChecked(model.getVideo_invert() == 1 ? true : false);
                    break;
                case R.id.view_night_mode:
                    setNightModeText(model.getIr_mode());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies the presenter's outcome. On success the new state is copied into settingModel so
     * dataPassBack returns it; on failure the on-screen state is rolled back.
     */
    private void updateSwitchState(int id, boolean isSuccess) {
        switch (id) {
            case R.id.switch_ipc_reverse:
                viewReverseSwitch.hideLoad();
                if (isSuccess) {
                    if (viewReverseSwitch.getChecked()) {
                        toast(R.string.reverse_open_tip);
                    }
                    settingModel.setVideo_invert(viewReverseSwitch.getChecked() ? 1 : 0);
                } else {
                    // Flips the switch back, undoing the toggle the request did not apply.
                    viewReverseSwitch.setChecked(!viewReverseSwitch.getChecked());
                }
                break;
            case R.id.view_night_mode:
                if (isSuccess) {
                    // mSelectedModeId was set before the request was sent, so it holds the mode
                    // the user chose.
                    setNightModeText(mSelectedModeId);
                    settingModel.setIr_mode(mSelectedModeId);
                } else {
                    if (settingModel != null) {
                        // Restores the stored mode so the dialog reopens on the value the model
                        // still holds.
                        mSelectedModeId = settingModel.getIr_mode();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setView(CameraSettingModel cameraSettingItemModel) {
        // A missing model ends the screen with RESULT_CANCELED, so the caller gets no data back.
        if (cameraSettingItemModel == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            hideLoadingView();
            updateViewStatus(viewReverseSwitch, cameraSettingItemModel);
            updateViewStatus(viewNightMode, cameraSettingItemModel);
            this.sn = cameraSettingItemModel.getSn();
        }
    }

    @Override
    public void closeView(boolean serverClose) {
    }

    @Override
    public void showLoadingView() {
        showLoad();
    }

    @Override
    public void showErrorView(int viewId) {
        // Code 2 shows the no-network state; every other code shows the empty state.
        if (viewId == 2) {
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
    public void addItemList(List<CameraSettingModel> lstSettingItem) {
        // Only the first model is used; an empty list leaves the screen as it is.
        if (CollectionUtils.isNotEmpty(lstSettingItem)) {
            setView(lstSettingItem.get(0));
        }
    }

    @Override
    public void updateItem(int viewId, boolean isSuccess) {
        updateSwitchState(viewId, isSuccess);
    }

    @Override
    public void updateItem(int viewId, Object... objects) {

    }

    @Override
    public void toast(int stringId) {
        ToastUtils.showToast(this, stringId);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.showToastMessage(this, msg);
    }

    /**
     * 显示夜间模式弹出框
     */
    private void showModeDialog() {
        // The dialog is built once and reused; later calls only recheck the current mode and show
        // it.
        if (dialogNightMode == null) {
            // Mode values and labels are in the same order: 0 auto, 1 on, 2 off.
            modes = new int[]{0, 1, 2};
            String[] labelsArr = new String[]{getString(R.string.night_mode_auto_tip),
                    getString(R.string.night_mode_open_tip),
                    getString(R.string.night_mode_close_tip)};
            dialogNightMode = new BottomPopupWindow(this,
                    R.string.night_mode_dialog_title,
                    modes, labelsArr, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RadioGroup group = dialogNightMode.getRadioGroup();
                    if (group != null) {
                        // The checked radio id is used directly as the mode value. -1 (nothing
                        // checked) or any id outside 0 to 2 sends nothing, but the dialog still
                        // closes.
                        final int id = group.getCheckedRadioButtonId();

                        if (id >= 0 && id <= 2) {
                            // Recorded before the request, so updateSwitchState can show or undo
                            // it when the presenter answers under view_night_mode.
                            mSelectedModeId = id;
                            mPresenter.updateValue(sn, "ir_mode", id, R.id.view_night_mode);
                        }
                        dialogNightMode.dismiss();
                    }
                }
            });

        }

        RadioGroup group = dialogNightMode.getRadioGroup();
        // Preselects the current mode; after a failed change this is the stored ir_mode again.
        if (mSelectedModeId >= 0 && mSelectedModeId <= 2) {
            group.check(mSelectedModeId);
        }
        dialogNightMode.showAtLocation((View) findViewById(R.id.container_screen_set),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setNightModeText(int modeId) {
        // 0自动 1打开 2关闭
        switch (modeId) {
            case 1:
                mSelectedModeId = 1;
                viewNightMode.setTvRightText(getString(R.string.night_mode_open));
                break;
            case 2:
                mSelectedModeId = 2;
                viewNightMode.setTvRightText(getString(R.string.night_mode_close));
                break;
            case 0:
            default:
                mSelectedModeId = 0;
                viewNightMode.setTvRightText(getString(R.string.night_mode_auto));
                break;
        }
    }

    /**
     * 监听返回键，返回需要携带数据
     */
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so it is in place when the activity
        // finishes.
        dataPassBack();
        super.onBackPressed();
    }

    /**
     * 数据回传
     */
    private void dataPassBack() {
        // Returns the live settingModel under the same "parcel_data" key it arrived with.
        Intent intent = new Intent();
        intent.putExtra("parcel_data", settingModel);
        setResult(RESULT_OK, intent);
    }
}
