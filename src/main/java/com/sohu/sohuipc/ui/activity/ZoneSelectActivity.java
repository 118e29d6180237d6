/*
 * Lets the user drag a detection rectangle over a camera snapshot and save it for the device given
 * by sn. parseIntent reads sn and the previous DetectZoneModel. initData asks CameraShotCommand to
 * load the snapshot and seeds the crop view with the old zone, and showNormalView, the StatusView
 * success callback, hands the first record's preview image URL to the crop view, whose
 * ShotStateListener hides the loader and reveals Save. The zone is copied out of the crop view on
 * pause and reapplied on resume, so it survives leaving the screen. Save posts sn, switch flag 1
 * and the x, y, w, h values through ItemPresenter, and updateItem returns the zone as the result
 * on success.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraShotModel;
import com.sohu.sohuipc.model.DetectZoneModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.callback.UpdatableView;
import com.sohu.sohuipc.ui.command.CameraShotCommand;
import com.sohu.sohuipc.ui.command.CameraShotTask;
import com.sohu.sohuipc.ui.presenter.ItemPresenter;
import com.sohu.sohuipc.ui.view.FullScreenLoadView;
import com.sohu.sohuipc.ui.view.ZoneImageLoadView;
import com.sohu.sohuipc.ui.zone.view.CropImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  报警框选择界面
 */

public class ZoneSelectActivity extends BaseSettingActivity implements View.OnClickListener, StatusView, UpdatableView {

    private static final String TAG = "ZoneSelectActivity";

    private String sn;//传递数据sn，1区域的坐标

    private ZoneImageLoadView loadView;

    private FullScreenLoadView fullScreenLoadView;

    private CropImageView cropImage;

    private View back;

    private View save;

    private ItemPresenter mPresenter;//保存数据的类

    /**
     * Replaced in parseIntent by the caller's extra, which may be null; savePosition recreates it
     * in that case.
     */
    private DetectZoneModel detectZoneModel = new DetectZoneModel();//图片选择的坐标数据

    /**
     * Holds the loaded snapshot records that showNormalView reads.
     */
    private CameraShotTask dao = new CameraShotCommand();//网络请求获取图片对应实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        // Listeners are attached before initData starts loading, so the crop view's
        // ShotStateListener is in place when the image arrives.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Passing false selects the immersive branch, hiding both the status and navigation bars.
        setSystemUiImmersive(false);
        // Reapplies the zone saved in onPause, so a trip to another screen keeps the user's
        // rectangle.
        restorePosition();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The rectangle is saved before the fullscreen flag is cleared and the screen is left.
        savePosition();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            sn = getIntent().getStringExtra("string_data");
            detectZoneModel = getIntent().getParcelableExtra("parcel_data");
        }
    }

    @Override
    protected void initView() {
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zone_select);
        cropImage = (CropImageView) findViewById(R.id.cropmageView);
        // Makes a 7 dp square, single-colour bitmap used for the crop rectangle's corner handles.
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.dip2px(this, 7.0F), ScreenUtils.dip2px(this, 7.0F), Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.parseColor("#ee9861"));

        cropImage.setCropOverlayCornerBitmap(bitmap);
        back = findViewById(R.id.iv_back);
        save = findViewById(R.id.btn_save);
        loadView =(ZoneImageLoadView) findViewById(R.id.load_view);
        fullScreenLoadView = (FullScreenLoadView) findViewById(R.id.fullloading);
    }

    @Override
    protected void initData() {
        mPresenter = new ItemPresenter(this);
        loadView.showLoading();
        // Passes this activity as the status view, so the outcome comes back through
        // showNormalView or showUnNormalView.
        dao.loadItems(this, sn);

        //设置上一次选框坐标
        cropImage.setSize(detectZoneModel);
    }

    @Override
    protected void initListener() {
        cropImage.setImageListener(shotListener);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        loadView.setRetryListener(this);
    }

    //图片获取完成后，实际上执行图片显示
    @Override
    public void showNormalView() {
        // Expects at least one record in dao.getData(); only the first record's preview image is
        // shown.
        String url = dao.getData().get(0).getPreview_image();
        cropImage.loadImage(url);
    }

    //图片获取失败，错误显示在界面上
    @Override
    public void showUnNormalView(int type, String errorMessage) {
        // Type 2 shows the network-error toast and the no-network view; any other type shows a
        // non-blank message as a toast and the timeout view.
        if (type == 2) {
            toast(R.string.netConnectError);
            loadView.showNoNet();
        } else {
            if (StringUtils.isNotBlank(errorMessage)) {
                toast(errorMessage);
            }
            loadView.showTimeOut(errorMessage);
        }
    }

    //图片选择界面的点击事件
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_save:
                    // 保存并回传数据
                    dataPassBack();
                    break;
                case R.id.retry_icon:
                    //重新加载
                    initData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (loadView != null) {
            loadView.release();
        }
        if (fullScreenLoadView != null) {
            fullScreenLoadView.release();
        }
        if (cropImage != null) {
            cropImage.release();
        }
        super.onDestroy();
    }

    //请求网络
    private void dataPassBack() {
        // Stops before showing the loader when offline, so no request is sent and the screen stays
        // editable.
        if (!NetworkUtils.isOnline(this)) {
            //检查网络
            ToastUtils.showToastRes(this, R.string.netConnectError);
            return;
        }
        if (fullScreenLoadView != null) {
            fullScreenLoadView.showLoad();
        }

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("sn", sn);
        paramMap.put("detect_window_switch", 1);
        // Syncs detectZoneModel with the crop view, so the model returned in updateItem matches
        // the values posted here.
        savePosition();
        paramMap.put("detect_x", cropImage.getZoneModel().getDetect_x());
        paramMap.put("detect_y", cropImage.getZoneModel().getDetect_y());
        paramMap.put("detect_w", cropImage.getZoneModel().getDetect_w());
        paramMap.put("detect_h", cropImage.getZoneModel().getDetect_h());
        // The btn_save id is passed along so that updateItem can tell this save apart.
        mPresenter.submitItem(paramMap, R.id.btn_save);
    }

    private void setSystemUiImmersive(boolean setFullScreen) {
        // The immersive flags need API 19 or later; older devices keep their normal system bars.
        if (Build.VERSION.SDK_INT >= 19) {
            if (!setFullScreen) {
                LogUtils.d(TAG, "TESTER--- setSystemUiImmersive getMediaControllerForm"); // 全屏
                // SYSTEM_UI_FLAG_IMMERSIVE_STICKY 隐藏navigationBar之后，手指触摸屏幕之后的navigationBar是临时显示
                // SYSTEM_UI_FLAG_HIDE_NAVIGATION 隐藏navigationBar
                // SYSTEM_UI_FLAG_FULLSCREEN 隐藏statusBar
                // SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION hideNavigation后，不需要调整原来的布局
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                LogUtils.d(TAG, "TESTER--- setSystemUiImmersive notFullScreen"); // 非全屏
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    //更新保存按钮
    @Override
    public void updateItem(int resId, boolean isSuccess) {
        switch (resId) {
            case R.id.btn_save:
                // The loader is hidden whether or not the save worked.
                if (fullScreenLoadView != null) {
                    fullScreenLoadView.hideLoad();
                }
                // The screen closes with RESULT_OK only after a successful save while not paused;
                // a failure leaves it open for another try.
                if (!isActivityPaused() && isSuccess) {
                    toast(R.string.reverse_open_tip);
                    Intent intent = new Intent();
                    intent.putExtra("parcel_data", detectZoneModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showErrorView(int error) {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void addItemList(List listData) {

    }

    @Override
    public void toast(int toastId) {
        ToastUtils.showToastRes(this, toastId);
    }

    @Override
    public void toast(String toastId) {
        ToastUtils.showToast(this, toastId);
    }

    //保存选框坐标
    private void savePosition() {
        if (detectZoneModel == null) {
            detectZoneModel = new DetectZoneModel();
        }
        detectZoneModel.setDetect_x(cropImage.getZoneModel().getDetect_x());
        detectZoneModel.setDetect_y(cropImage.getZoneModel().getDetect_y());
        detectZoneModel.setDetect_w(cropImage.getZoneModel().getDetect_w());
        detectZoneModel.setDetect_h(cropImage.getZoneModel().getDetect_h());
    }

    //虚线框图片显示
    private void restorePosition() {
        if (cropImage != null) {
            cropImage.setSize(detectZoneModel);
        }
    }

    /**
     * Receives load events from the crop view: when ready, the loader is hidden and released and
     * Save appears; on a timeout, the loader shows its timeout view with an empty message.
     */
    private ShotStateListener shotListener = new ShotStateListener() {
        @Override
        public void onShotReady() {
            ViewUtils.setVisibility(loadView, View.GONE);
            loadView.release();
            ViewUtils.setVisibility(save, View.VISIBLE);
        }

        @Override
        public void onShotTimeout() {
            loadView.showTimeOut("");
        }
    };

    //图片选择监听
    public interface ShotStateListener {
        void onShotReady();
        void onShotTimeout();
    }

}
