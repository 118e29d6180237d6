/*
 * Scans a QR share code from the camera preview and submits it as a connect code. The camera opens
 * once the surface exists and the activity is resumed, and it closes on pause or when the surface
 * goes away. Each preview frame is a one-shot callback. The frame is decoded on a single
 * background thread, and the result is posted back to the UI thread. That thread either submits
 * the code or asks for another frame. After a failed submit, scanning resumes. On success the
 * activity opens the main tab and finishes.
 */
package com.sohu.sohuipc.sweep.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.activity.BaseSettingActivity;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.command.DynamicMessageDao;
import com.sohu.sohuipc.ui.command.DynamicMessageSource;
import com.sohu.sohuipc.ui.view.TitleBar;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码添加他人的摄像机：相机预览帧交给 zxing 解码，解出的分享码与手动输入的连接码一样提交
 * (acceptShare)，成功后回到首页摄像机 tab。只在 PermissionActivity 确认有相机权限后打开。
 */
public class CaptureActivity extends BaseSettingActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, StatusView {
    private static final String TAG = "CaptureActivity";

    private SurfaceView mSurfaceView;
    /**
     * Non-null only while the preview is open; openCamera and closeCamera both key off it.
     */
    private Camera mCamera;
    /**
     * Set by the surface callbacks; onResume can only reopen the camera when the surface still
     * exists.
     */
    private boolean hasSurface;
    /** 一次只解一帧；解出结果后不再取帧，直到请求失败 */
    private boolean decoded;
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * A single thread, so calls to the shared reader never overlap; shutdownNow in onDestroy drops
     * any pending decode.
     */
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    private DynamicMessageSource dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        parseIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_capture);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.sweep_capture_title, 0);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_capture);
    }

    @Override
    protected void initData() {
        dao = new DynamicMessageDao();
    }

    @Override
    protected void initListener() {
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start the surface is not ready yet, so surfaceCreated opens the camera instead;
        // after a pause, this call reopens it.
        if (hasSurface) {
            openCamera(mSurfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // Closed before the superclass call so the camera is handed back to other apps as soon as
        // the activity leaves the foreground.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decodeExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // onResume and surfaceCreated can both reach here, so a second call returns early instead
        // of opening the camera twice.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera, and scanning is
            // then impossible.
            if (mCamera == null) {
                finish();
                return;
            }
            // 竖屏预览；二维码在任意方向都能解出，帧本身不旋转
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when listed, since setParameters throws on an
            // unsupported value.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            requestFrame();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "openCamera failed: " + e);
            closeCamera();
            ToastUtils.showToast(this, R.string.sweep_camera_error);
            finish();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // Cleared first so no pending one-shot callback fires on a camera that is being
            // released.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void requestFrame() {
        // Only one frame is ever requested at a time: the next request comes after the previous
        // frame's decode result reaches the UI thread.
        if (mCamera != null && !decoded) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Read on the callback thread before handing off, so the worker does not touch the camera,
        // which may already be closed by then.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    // Uses the full frame, rows of width bytes over height rows, which is the
                    // luminance plane at the front of the preview buffer.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                            0, 0, width, height, false);
                    Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
                    text = result.getText();
                } catch (ReaderException e) {
                    // 这一帧没有二维码，取下一帧
                } finally {
                    // The reader keeps state between decodes, so it is reset after every frame,
                    // whether or not a code was found.
                    reader.reset();
                }
                final String code = text;
                // The camera and the flags are used only on the UI thread, so the outcome is
                // handled there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtils.isNotBlank(code)) {
                            onCodeDecoded(code);
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    private void onCodeDecoded(String code) {
        // A late result after a code was already taken, or while closing, is ignored so the code
        // is not submitted twice.
        if (decoded || isFinishing()) {
            return;
        }
        decoded = true;
        // 与 ConnectCodeActivity 输入连接码相同：结果回到 showNormalView / showUnNormalView
        dao.deleteMessage(code, 0, this);
    }

    @Override
    public void showNormalView() {
        ToastUtils.showToast(this, R.string.connect_success);
        startActivity(ActivityIntents.mainTabIntent(mContext, 0, true));
        finish();
    }

    @Override
    public void showUnNormalView(int status, String msg) {
        // Status 5 shows no toast. Status 2 shows the network error. Any other status shows the
        // server's message, or a generic failure when the message is blank.
        if (status != 5) {
            if (status == 2) {
                ToastUtils.showToast(this, R.string.netConnectError);
            } else if (StringUtils.isNotBlank(msg)) {
                ToastUtils.showToastMessage(this, msg);
            } else {
                ToastUtils.showToast(this, R.string.request_failure);
            }
        }
        // 失败后继续扫码
        decoded = false;
        // The flag is cleared first, since requestFrame does nothing while decoded is still true.
        requestFrame();
    }
}
