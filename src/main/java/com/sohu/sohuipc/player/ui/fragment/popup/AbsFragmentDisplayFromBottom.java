/*
 * Base class for fragments that slide up from the bottom of a video detail screen. onCreateView
 * has the subclass inflate its layout. It then plays the show animation on the view passed to
 * setContainerView and tells the listener the fragment was created. onViewCreated lets the
 * subclass pick its close button, wires it to dismissWithAnimation, then calls initViews.
 * Dismissing notifies the listener, runs the onBackKeyPressed hook and hides the container through
 * the activity's fragment manager. It uses thisActivity, which onAttach fills in. setContainerView
 * must be called before the view is created, or no show animation runs.
 */
package com.sohu.sohuipc.player.ui.fragment.popup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.player.factory.PresenterFactory;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.presenter.VideoDetailPresenter;
import com.sohu.sohuipc.player.util.PopupAnimator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 视频详情页面底部上滑弹出的弹窗
 */
public abstract class AbsFragmentDisplayFromBottom extends Fragment {

    private static final String TAG = "MVPAbsFragmentDisplayFromBottom";
    /**
     * Used as Message.what for the delayed message that makes the close button clickable again.
     */
    private static final int DELAY_CLOSE_BUTTON_RESUME = 100;
    protected PlayerOutputData mVideoDetailModel;
    protected FragmentActivity thisActivity;
    protected View mCloseBtn;
    protected View containerView;
    /**
     * Only read and written through getStatus and setStatus; this class never changes it itself.
     */
    private FragmentStatus status = FragmentStatus.GONE; // mark fragment status
    private FragmentListener bottomViewListener;
    /**
     * The handler reaches the fragment only through a WeakReference, so a pending delayed message
     * does not by itself keep the fragment reachable.
     */
    private Handler mHandler = new FragmentHandler(new WeakReference<>(this));

    private static class FragmentHandler extends Handler {
        WeakReference<AbsFragmentDisplayFromBottom> fragmentRef;

        public FragmentHandler(WeakReference<AbsFragmentDisplayFromBottom> ref) {
            fragmentRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELAY_CLOSE_BUTTON_RESUME:
                    // The fragment may be gone before the delay ends; the message is then dropped.
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().getCloseButton().setClickable(true);
                    }
                    break;
            }
        }
    }

    public void setBottomViewListener(FragmentListener bottomViewListener) {
        this.bottomViewListener = bottomViewListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "MVPAbsFragmentDisplayFromBottom:onCreateView");
        // The subclass returns the root view. containerView is a separate view supplied through
        // setContainerView and is only animated if it was set.
        View returnView = inflateView(inflater, container);
        if (containerView != null) {
            PopupAnimator.showWithAnimation(containerView, this); // container view显示的通用动画
        }
        // The listener is told only if it was registered before onCreateView ran.
        if (bottomViewListener != null) {
            bottomViewListener.onFragmentCreated(this);
        }
        return returnView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtils.d(TAG, "MVPAbsFragmentDisplayFromBottom:onViewCreated--");
        super.onViewCreated(view, savedInstanceState);
        // The subclass assigns mCloseBtn here; if it leaves it null, the popup gets no close
        // handling from this class.
        initCloseBtn(view);
        //view收起按钮监听
        if (mCloseBtn != null) {
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWithAnimation();
                    //暂时设置此view不可点击，稍后会在handler中复原。
                    mCloseBtn.setClickable(false);
                    // For example, a tap at time t ignores further taps until about t+500 ms, when
                    // FragmentHandler receives DELAY_CLOSE_BUTTON_RESUME and restores
                    // clickability, so one dismiss is not started repeatedly.
                    mHandler.sendEmptyMessageDelayed(DELAY_CLOSE_BUTTON_RESUME, 500);
                }
            });
        }
        VideoDetailPresenter presenter = (VideoDetailPresenter) PresenterFactory.getVideoDetailPresenter(mVideoDetailModel.getPlayerType());
        if (mVideoDetailModel == null && presenter != null) {
            //当model为空的时候尝试重新获取一遍
            mVideoDetailModel = presenter.getOutputData();
        }
        //初始化页面
        initViews(view);
    }

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initCloseBtn(View view);

    /**
     * 初始化时候调用，用于初始化界面
     */
    protected abstract void initViews(View view);

    /**
     * 重新加载数据
     */
    public abstract void updateData();

    /**
     * 刷新当前播放视频的显示
     */
    public abstract void updatePlayingVideo();

    /**
     * 开始加载数据
     */
    public abstract void loadingData();

    /**
     * 加载数据失败，显示错误view，刷新
     */
    public abstract void showErrorView();

    /**
     * 刷新界面
     */
    protected abstract void refreshView();

    public View getCloseButton() {
        return mCloseBtn;
    }

    /**
     * 继承类中动画结束后调用
     */
    public void setStartAnimationEnd() {
    }

    /**
     * 带动画关闭底部弹出窗口
     */
    public void dismissWithAnimation() {
        // The listener learns of the dismissal before the hide animation starts.
        if (bottomViewListener != null)
            bottomViewListener.onFragmentDismissed(this);
        // The return value is ignored; subclasses override the hook to run their own handling on
        // close.
        onBackKeyPressed(); // back-key handling
        // Depends on thisActivity from onAttach, so this must only run while the fragment is
        // attached.
        PopupAnimator.hideWithAnimation(containerView, thisActivity.getSupportFragmentManager());
    }

    /**
     * 需要时刷新界面显示
     */
    public void refreshIfNeed() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read after super.onAttach, so getActivity already returns the attached activity.
        thisActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //通过反射清空mChildFragmentManager
        try {
            // Clears the support Fragment's private child fragment manager field by reflection
            // after detaching. If the field does not exist, the exception is logged and detaching
            // goes on normally.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            LogUtils.d(TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            LogUtils.d(TAG, "RuntimeException");
        }
    }

    public FragmentStatus getStatus() {
        return status;
    }

    public void setStatus(FragmentStatus status) {
        this.status = status;
    }
    
    /**
     * Default does nothing and reports the event as unhandled.
     */
    public boolean onBackKeyPressed() {
        return false;
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    public void setData(PlayerOutputData data) {
        mVideoDetailModel = data;
    }

    public enum FragmentStatus {
        SHOW, SHOWING, GONE, GONEING
    }


    /**
     * Callback for the creation and dismissal of a bottom popup.
     */
    public interface FragmentListener {
        void onFragmentCreated(AbsFragmentDisplayFromBottom fragment);

        void onFragmentDismissed(AbsFragmentDisplayFromBottom fragment);
    }

}
