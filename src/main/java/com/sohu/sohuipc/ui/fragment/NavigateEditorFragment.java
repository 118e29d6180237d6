/*
 * Shows a splash image with a progress bar that fills by itself, then leaves for the next screen.
 * onViewCreated calls judgeShowWhat, which calls showNavLoadingEidtorImage(null); that starts the
 * progress ticks and loads the bundled drawable through ImageRequestManager. ProgressHandler calls
 * computeImageProgress every 300 ms, adding 10 each time until the bar reaches 100.
 * finishThisActivity then picks the intro or main screen, puts a login step first for logged-out
 * users, and finishes the host. The back key is swallowed, the screen stays on while resumed, and
 * onDestroy drops pending ticks.
 */
package com.sohu.sohuipc.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.EditFeelingLoadingModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.FirstNavigationActivityGroup;
import com.sohu.sohuipc.ui.fragment.listener.BackKeyListener;
import com.sohu.sohuipc.ui.presenter.NavImageFiles;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 首屏导航 图片
 */
public class NavigateEditorFragment extends BaseFragment implements BackKeyListener {

    public static final String TAG = "NavigateEditorFragment";

    /**
     * Not used for any request in this class; it is only cancelled and cleared in onDestroy.
     */
    private OkhttpManager mRequestManager = new OkhttpManager();

    private SimpleDraweeView mLoadingEditorImageView;

    private NavImageFiles mPresenter;

    // 进度条相关
    private ProgressBar mLoadingProgressBar;

    private static final int UPDATE_PROGRESS_TIME = 300;
    private static final int MAX_PROGRESS = 100;
    private static final int DELAYMILLIS = 3000;

    private ArrayList<EditFeelingLoadingModel.StartLoadingPicDataEntry> mEditFeelingLoadingDataList;

    public static final int MESSAGE_UPDATE_IMAGE_LOADING_PROGRESS = 1001;

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs this
     * fragment, so ticks run on that thread.
     */
    private ProgressHandler mHandler = new ProgressHandler(this);

    /**
     * Holds the fragment through a WeakReference so delayed tick messages do not keep a destroyed
     * fragment reachable; a tick that arrives after the fragment is gone is dropped.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<NavigateEditorFragment> fragmentRef;
        public ProgressHandler(NavigateEditorFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NavigateEditorFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MESSAGE_UPDATE_IMAGE_LOADING_PROGRESS:
                        fragment.computeImageProgress();
                        break;
                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigate_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated");
        initView(view);
        judgeShowWhat();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

    private void initView(View view) {
        this.mLoadingEditorImageView = (SimpleDraweeView) view.findViewById(R.id.welcome_nav_loading_image);
        this.mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progressbar);
    }

    /**
     * 判断并显示 导航
     */
    private void judgeShowWhat() {
        // With no activity attached, nothing is shown and no ticks start, so the screen never
        // moves on by itself.
        if (getActivity() == null) {
            return;
        }
        // 显示当前默认的图
        showNavLoadingEidtorImage(null);
    }

    private void showImageProgressBar() {
        ViewUtils.setVisibility(mLoadingProgressBar, View.VISIBLE);
        mLoadingProgressBar.setMax(MAX_PROGRESS);
        mLoadingProgressBar.setProgress(0);
        // The first tick is sent with no delay, so the bar jumps to 10 at once.
        mHandler.sendEmptyMessage(MESSAGE_UPDATE_IMAGE_LOADING_PROGRESS);
    }

    private void showNavLoadingEidtorImage(String filePath) {
        LogUtils.d(TAG, "showNavLoadingEidtorImage");
        // Progress starts before the image view null check, so the timed hand-off to the next
        // screen still happens when no image can be shown.
        showImageProgressBar();
        if (mLoadingEditorImageView == null) {
            return;
        }
        ViewUtils.setVisibility(mLoadingEditorImageView, View.VISIBLE);

        if (StringUtils.isEmpty(filePath)) {
            showDefaultNavLoadingImage();
        } else {
            // A path that does not exist falls back to the bundled image instead of leaving the
            // view blank.
            if (!mPresenter.isNavImageExists(filePath)) {
                LogUtils.e(TAG, "File do not exist!");
                showDefaultNavLoadingImage();
                return;
            }
            String imagePath = NavImageFiles.getImagePath(filePath);
            Uri uri = Uri.parse("file://" + imagePath);
            ImageRequestManager.getInstance().startImageRequest(mLoadingEditorImageView, uri);

            LogUtils.d("GAOFENG", "show Image success");
        }
    }

    private void showDefaultNavLoadingImage() {
        // Built from the literal package name and the drawable's id, the form the image library
        // reads for a resource.
        String imagePath = "res://" + "com.sohu.sohuipc"
                + "/" + R.drawable.navigation_logo;
        Uri uri = Uri.parse(imagePath);
        ImageRequestManager.getInstance().startImageRequest(mLoadingEditorImageView, uri);
        LogUtils.d("GAOFENG", "showDefaultNavLoadingImage ");
    }

    /**
     * Each tick adds a tenth of the max: 0 + 100 * 0.1f = 10, then 20, up to 100. The first tick
     * is immediate and nine more follow 300 ms apart, about 2.7 s in all. At 100, pending ticks
     * are removed and navigation runs once.
     */
    private void computeImageProgress() {
        int currentProgress = (int) (mLoadingProgressBar.getProgress() + mLoadingProgressBar.getMax() * 0.1f);
        refreshLoadingProgress(currentProgress);
        if (currentProgress < MAX_PROGRESS) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_IMAGE_LOADING_PROGRESS, UPDATE_PROGRESS_TIME);
        } else {
            mHandler.removeMessages(MESSAGE_UPDATE_IMAGE_LOADING_PROGRESS);
            finishThisActivity();
        }
    }

    /**
     * Values outside 0..MAX_PROGRESS are ignored rather than clamped, and a missing bar is
     * skipped.
     */
    private void refreshLoadingProgress(int progress) {
        if (progress <= MAX_PROGRESS && progress >= 0 && mLoadingProgressBar != null) {
            mLoadingProgressBar.setProgress(progress);
        }
    }

    private void finishThisActivity() {
        LogUtils.d(TAG, " GAOFENG finishThisActivity ");
        // The host must be a FirstNavigationActivityGroup; any other activity makes this cast
        // throw.
        FirstNavigationActivityGroup mActivity = (FirstNavigationActivityGroup) getActivity();
        if (mActivity != null && !(mActivity.isFinishing())) {
            // An empty cached app version is read as a first run, which leads to the intro;
            // otherwise the main screen is chosen. Logged-out users get the same choice, wrapped
            // as the step after login.
            String oldVersion = SystemPreferenceTools.getAppVersionCache(mActivity);
            if (SohuUserManager.getInstance().isLogin()) {
                Intent intent = ActivityIntents.appIntroIntent(mActivity);
                if (StringUtils.isNotEmpty(oldVersion)) {
                    intent = ActivityIntents.mainActivityIntent(mActivity);
                }
                mActivity.startActivity(intent);
            } else {
                Intent intent = ActivityIntents.mainActivityIntent(mActivity);
                if (!StringUtils.isNotEmpty(oldVersion)) {
                    intent = ActivityIntents.appIntroIntent(mActivity);
                }
                // 如果未登录，跳到登录页面
                intent = ActivityIntents.loginIntentWithNext(mActivity, intent, LoginFragment.LoginFrom.UNKNOW);
                mActivity.startActivity(intent);
            }
            // Finishing the host keeps the splash out of the back stack.
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy ");

        hideView();
        // Clearing queued ticks stops computeImageProgress from firing after destruction and
        // starting another activity.
        mHandler.removeCallbacksAndMessages(null);

        if (mRequestManager != null) {
            mRequestManager.cancel();
            mRequestManager = null;
        }
    }

    @Override
    public void onResume() {
        LogUtils.d(TAG, "onResume");
        // The screen is kept on only between onResume and onPause.
        keepScreenOn();
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "onPause");
        clearScreenOn();
        super.onPause();
    }

    private void keepScreenOn() {
        if (getActivity() != null)
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮
    }

    private void clearScreenOn() {
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 清楚常亮
    }

    /**
     * Returning true marks the back key as handled, so the splash cannot be left before the bar
     * completes.
     */
    @Override
    public boolean onBackKeyPressed() {
        // 屏蔽返回键
        return true;
    }

    private void hideView() {
        ViewUtils.setVisibility(mLoadingProgressBar, View.INVISIBLE);
    }


}
