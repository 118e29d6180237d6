/*
 * Shows the storage details of the card in the device whose sn arrives in the "string_data" extra,
 * and runs card formatting for it. The activity implements SdCardView and builds
 * ItemListPresenter3 with itself, so the presenter reports back through showLoadingView,
 * showErrorView, addItemList and showFormatResult. A confirmed format dialog calls deleteItem. A
 * loaded model with format status 1 calls formatItem. Format results go to showFormatResult, which
 * reuses one progress dialog. The last format status seen is kept in formatStatus and returned to
 * the caller under "integer_data" when backToPre closes the screen.
 */
package com.sohu.sohuipc.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.SdCardModel;
import com.sohu.sohuipc.ui.callback.SdCardView;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.presenter.ItemListPresenter3;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.SettingSdcardStorageView;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import java.util.List;

/**
 * 存储卡设置
 */
public class SdCardStorageActivity extends BaseSettingActivity implements SdCardView {
    /**
     * Rows filled from the first SdCardModel in addItemList and again after a successful format:
     * capacity, recordable time and recorded time. The format row's click listener is attached by
     * looking up its id again in initListener.
     */
    private SettingSdcardStorageView viewStorageVolume;
    private SettingSdcardStorageView viewRecordVolume;
    private SettingSdcardStorageView viewRecordedTime;
    private SettingSdcardStorageView viewCardFormat;
    /**
     * At most one of these two tips becomes visible, chosen by tfcard_status in setFormatTip.
     */
    private View viewNormalFormatTip;
    private View viewAbNormalFormatTip;
    private ItemListPresenter3 mPresenter;
    /**
     * Value of the "string_data" extra, null if the intent lacks it; it is passed to every
     * presenter call (loadItems, deleteItem, formatItem).
     */
    private String sn;
    /** 1--格式化中 2--格式化成功 3--格式化失败 */
    private int formatStatus;
    /**
     * Formatting progress dialog, created on the first status-1 result and only re-shown after
     * that; dismissed on format success, failure or a no-network error.
     */
    private Dialog loadDialog;
    /**
     * Animated image inside loadDialog; onDestroy stops its animation.
     */
    private SimpleDraweeView ivFormatting;

    /**
     * The order matters: parseIntent must set sn before initData loads with it, and initView must
     * find the views before initListener attaches clicks to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used for toasts and the package name in showFormatResult, so
        // those calls do not depend on this activity instance.
        mContext = getApplicationContext();
        parseIntent();
        initView();
        initData();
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
        setContentView(R.layout.activity_stotage_sdcard);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        // The title bar's back icon goes through backToPre, so the format status is returned
        // exactly as it is on the back key.
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPre();
            }
        }, R.string.sdcard_storage, 0);

        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.ipc_sdcard_listview);
        mSuperSwipeRefreshLayout.setInfoViewBackgroundColor(getResources().getColor(R.color.white));
        // Pull-to-refresh is off; a reload happens only through the retry listener set in
        // initListener.
        mSuperSwipeRefreshLayout.setRefreshEnable(false);
        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);

        viewStorageVolume = (SettingSdcardStorageView) findViewById(R.id.view_storage_volume);
        viewRecordVolume = (SettingSdcardStorageView) findViewById(R.id.view_storage_record_length);
        viewRecordedTime = (SettingSdcardStorageView) findViewById(R.id.view_storage_recorded_length);
        viewCardFormat = (SettingSdcardStorageView) findViewById(R.id.view_sdcard_format);
        viewNormalFormatTip = findViewById(R.id.view_normal_format_tip);
        viewAbNormalFormatTip = findViewById(R.id.view_abnormal_format_tip);
    }

    @Override
    protected void initData() {
        mPresenter = new ItemListPresenter3(this);
        // First load; the presenter answers through the SdCardView callbacks below.
        mPresenter.loadItems(sn);
    }

    @Override
    protected void initListener() {
        // Retry after an error view reloads with the same sn.
        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadItems(sn);
            }
        });

        findViewById(R.id.view_sdcard_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the second button acts, calling deleteItem with sn; the first button just
                // closes the dialog with no call.
                DialogFactory.showSdcardFormatDialog(SdCardStorageActivity.this, new TwoButtonListener() {
                    @Override
                    public void onFirstBtnClick() {
                    }

                    @Override
                    public void onSecondBtnClick() {
                        mPresenter.deleteItem(sn);
                    }
                });
            }
        });
    }

    @Override
    public void showLoadingView() {
        showLoad();
    }

    @Override
    public void showErrorView(int errorType) {
        // Error type 2 shows the no-network view and also dismisses any format dialog. Every other
        // value shows the empty view and leaves the dialog as it is.
        if (errorType == 2) {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            showNoNet();
        } else {
            showEmpty();
        }
    }

    @Override
    public void hideLoadingView() {
        hideLoad();
    }

    /**
     * 将存储卡的信息放到界面上来
     */
    @Override
    public void addItemList(List<SdCardModel> list) {
        // Only element 0 is read, so the list must hold at least one model.
        SdCardModel model = list.get(0);
        viewStorageVolume.setRightTvText(model.getCapacity());
        // Appending "" turns the model's values into the String text the row shows.
        viewRecordVolume.setRightTvText(model.getRecord_time_ability() + "");
        viewRecordedTime.setRightTvText(model.getRecord_time_used() + "");
        // formateCheck runs first; it records formatStatus and, when the card is already
        // formatting, starts the presenter's formatItem for it.
        formateCheck(model);
        setFormatTip(model);
    }

    @Override
    public void toast(int tipStrId) {
        ToastUtils.showToast(this, tipStrId);
    }

    @Override
    public void toast(String tip) {
        ToastUtils.showToast(this, tip);
    }

    @Override
    public void showFormatResult(SdCardModel model) {
        if (model != null) {
            // Status 2 refreshes the three rows and closes the dialog. Status 3 closes it and
            // opens the failure dialog. Status 1 shows progress. Any other status only updates
            // formatStatus, and a null model changes nothing.
            int status = model.getFormat_status();
            formatStatus = model.getFormat_status();
            if (status == 2) {
                ToastUtils.showToast(mContext, R.string.format_successed);
                viewStorageVolume.setRightTvText(model.getCapacity());
                viewRecordVolume.setRightTvText(model.getRecord_time_ability());
                viewRecordedTime.setRightTvText(model.getRecord_time_used());
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
            } else if (status == 3) {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                DialogFactory.showSdcardFormatFailureDialog(this);
            } else if (status == 1) {
                // The dialog is built once. Later status-1 results only show it again if it was
                // hidden, for example after the back key dismissed it.
                if (loadDialog == null) {
                    loadDialog = DialogFactory.showSdcardFormattingDialog(this);
                    loadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back with repeat count 0 dismisses the dialog. Returning false
                            // leaves the key event unconsumed, so the dialog's default key
                            // handling still runs.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                dialog.dismiss();
                            }
                            return false;
                        }
                    });
                    ivFormatting = (SimpleDraweeView) loadDialog.findViewById(R.id.iv_loading);
                    ImageRequestManager.getInstance().startGifRequest(ivFormatting,
                            Uri.parse("res://" + mContext.getPackageName() + "/2131100012"));
                } else if (!loadDialog.isShowing()) {
                    loadDialog.show();
                }
            }
        }
    }

    /**
     * 格式化校验
     */
    private void formateCheck(SdCardModel model) {
        // 先校验一遍格式化状态
        formatStatus = model.getFormat_status();
        // Status 1 means a format is already under way when the screen opens, so the presenter is
        // asked to follow it with formatItem.
        if (model.getFormat_status() == 1) {
            // 正在格式化
            mPresenter.formatItem(sn);
        }
    }

    /**
     * 设置格式化tip
     */
    private void setFormatTip(SdCardModel model) {
        // 1--正常 2--异常
        if (model.getTfcard_status() == 1) {
            // Tips are only ever shown here, never hidden. A tfcard_status other than 1 or 2
            // leaves both tips in their layout state.
            ViewUtils.setVisibility(viewNormalFormatTip, View.VISIBLE);
        } else if (model.getTfcard_status() == 2) {
            ViewUtils.setVisibility(viewAbNormalFormatTip, View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The back button, the title bar icon and the back key event all end in backToPre.
        backToPre();
    }

    private void backToPre() {
        // The presenter is cleared before finishing. The result is RESULT_OK carrying
        // formatStatus, for example 2 after a successful format, or 0 if no model arrived.
        mPresenter.clear();
        Intent intent = new Intent();
        intent.putExtra("integer_data", formatStatus);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // The back key's ACTION_DOWN passes on to super. ACTION_UP runs backToPre and is
                // consumed, so each press closes the screen once from here.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    backToPre();
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The GIF animation is stopped only when the controller and its animatable both exist,
        // that is after a status-1 result started the request.
        if (ivFormatting != null && ivFormatting.getController() != null) {
            Animatable anim = ivFormatting.getController().getAnimatable();
            if (anim != null) {
                anim.stop();
            }
        }

        super.onDestroy();
    }
}
