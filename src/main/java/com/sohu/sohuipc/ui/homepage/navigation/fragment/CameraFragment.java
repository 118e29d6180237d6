/*
 * Shows the user's camera list in a pull-to-refresh RecyclerView, with a closable marquee tip and
 * a guide over the settings button. All loading goes through CameraListPresenter, which calls back
 * into the view methods here (showLoadingView, addItemList, showErrorView, showRefreshErrorView,
 * showTip) to set the SuperSwipe state and fill HomeAdapter. The list reloads on resume and when
 * the fragment is unhidden, but only while the host reports tab 0 as current. Each delivered list
 * updates the tab 0 red dot. The tab switcher calls onReset and onKeyBack to close the guide.
 */
package com.sohu.sohuipc.ui.homepage.navigation.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnCameraItem;
import com.sohu.sohuipc.model.TipModel;
import com.sohu.sohuipc.model.enums.CameraItemType;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.adapter.HomeAdapter;
import com.sohu.sohuipc.ui.callback.ColumnCameraView;
import com.sohu.sohuipc.ui.callback.ItemView;
import com.sohu.sohuipc.ui.presenter.CameraListPresenter;
import com.sohu.sohuipc.ui.guide.NewbieGuide;
import com.sohu.sohuipc.ui.guide.core.GuideController;
import com.sohu.sohuipc.ui.guide.listener.GuideStateListener;
import com.sohu.sohuipc.ui.guide.model.GuideBuilder;
import com.sohu.sohuipc.ui.guide.model.HighLight;
import com.sohu.sohuipc.ui.view.MarqueeTextView;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import java.util.List;

/**
 * 摄像机列表选项卡页面
 */
public class CameraFragment extends MainBaseFragment implements ColumnCameraView, ItemView {
    private static final String TAG = "CameraFragment";

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;

    private SuperSwipeRefreshLayout mSuperSwipeRefreshLayout;
    private SuperSwipePresenter mSuperSwipePresenter;

    private CameraListPresenter mCameraListPresenter;

    private RelativeLayout mTopBar;
    private GuideController guideContrller;
    /**
     * showGuide tracks whether the guide overlay is on screen and is set only by the guide
     * listener callbacks, so onReset and onKeyBack dismiss it only while it is displayed.
     */
    private boolean showGuide, isStartAnimation;

    private View mTipLayout, mIvTip;
    private MarqueeTextView mTvTip;

    /**
     * Adapter position and pixel top of the first laid-out row, saved when scrolling settles.
     * lastPosition stays -1 until the first save, and scrollToPosition does nothing while it is
     * negative.
     */
    private int lastOffset;
    private float mCurrentY;
    private int lastPosition = -1;

    /**
     * Given to HomeAdapter so a list item can ask for the same reload a pull-to-refresh makes. It
     * relies on mCameraListPresenter, which initData creates after the adapter is set up.
     */
    private RefreshListener cameraTabListener = new RefreshListener() {
        @Override
        public void onRefreshRequested() {
            mCameraListPresenter.loadCameras(true);
        }
    };

    public CameraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because the listeners use the views it looks up. initData must
        // come before getTip, which calls the presenter that initData creates.
        initView(view);
        initListener(view);
        initData();
        showGuide();
        getTip();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");

        getPageRefreshFromAction();
        focusRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(View view) {
        mTopBar = (RelativeLayout) view.findViewById(R.id.layout_home_top);
        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.home_camera_listview);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_home_camera);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // All list states (loading, empty retry, refresh complete, no more) are applied through
        // this presenter, which is also bound back to the layout below.
        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);

        mAdapter = new HomeAdapter(null, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCameraListener(cameraTabListener);
        mSuperSwipeRefreshLayout.setPresenter(mSuperSwipePresenter);

        mTipLayout = view.findViewById(R.id.ll_tip);
        mTvTip = (MarqueeTextView) view.findViewById(R.id.tv_tip);
        mIvTip = view.findViewById(R.id.iv_close);
    }

    private void initListener(View view) {
        view.findViewById(R.id.iv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ActivityIntents.connectSelectIntent(getActivity()));
                getActivity().overridePendingTransition(R.anim.activity_alpha_out, R.anim.activity_alpha_in);
            }
        });

        // Pull-to-refresh loads with true, while the empty and retry buttons load with false.
        // getPageRefreshFromAction makes the same split between a filled list and an empty one.
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mCameraListPresenter.loadCameras(true);
            }
        });

        mSuperSwipeRefreshLayout.setEmptyCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraListPresenter.loadCameras(false);
            }
        });

        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraListPresenter.loadCameras(false);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.d(TAG, "onScrollStateChanged,newState is " + newState);
                // Saving only in the idle state records where a scroll or fling came to rest, not
                // its intermediate frames.
                if (recyclerView.getLayoutManager() != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getPositionAndOffset();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 返回滑动条是否到底部
     */
    public boolean isSlideToBottom() {
        if (this == null)
            return false;
        // The visible extent plus the scrolled offset reaching the total range means the last
        // pixels are shown. For example, extent 800 plus offset 1200 is at least range 2000, so
        // this returns true.
        if (mRecyclerView.computeVerticalScrollExtent() + mRecyclerView.computeVerticalScrollOffset() >= mRecyclerView
                .computeVerticalScrollRange()) // 滑动的总高度与屏幕的高度 >= 子view的高度
            return true;
        else
            return false;

    }

    /**
     * 返回滑动条是否到顶部
     */
    public boolean isSlideToTop() {
        if (this == null)
            return false;
        if (mRecyclerView.computeVerticalScrollOffset() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    private void initData() {
        // The presenter keeps this fragment as its view. Every loadCameras and loadTip call made
        // by the listeners depends on this field being set here.
        mCameraListPresenter = new CameraListPresenter(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onReset() {
        // The tab switcher calls this when the camera tab is the target. It closes the guide only
        // while it is on screen.
        if (showGuide) {
            guideContrller.dismiss();
        }
    }

    @Override
    public void showLoadingView() {
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
    }

    @Override
    public void showErrorView(int type) {
        // Every type shows the retry-capable empty state with the no-network picture and the
        // refresh label. Type 2 adds the try-local hint under the network-error text, type 4 uses
        // the empty-content text, and any other type uses the data-error text. Types other than 2
        // pass -1 in the hint slot.
        if (type == 2) {
            mSuperSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_RETRY,
                    R.drawable.no_network, R.string.netConnectError, R.string.net_connect_error_trylocal,
                    R.string.net_refresh);
        } else if (type == 4) {
            mSuperSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_RETRY,
                    R.drawable.no_network, R.string.empty_content, -1, R.string.net_refresh);
        } else {
            mSuperSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_RETRY,
                    R.drawable.no_network, R.string.dataError, -1, R.string.net_refresh);
        }
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void addItemList(List<ColumnCameraItem> itemList) {
        // Each delivery replaces the whole adapter content, so the spinner is stopped and the
        // footer is set to no more items before the swap.
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_REFRESH_COMPLETE);
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
        mAdapter.replaceItems(itemList);
        showRed(itemList);
    }

    @Override
    public void showRefreshErrorView(int type) {
        // A failed refresh keeps the rows already shown and only stops the spinner and footer,
        // unlike showErrorView, which switches to the empty retry state.
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_REFRESH_COMPLETE);
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
    }

    @Override
    public void updateItem(int pos, boolean isPlus) {
    }

    public interface RefreshListener {
        /**
         * 刷新
         */
        void onRefreshRequested();
    }

    /**
     * 刷新摄像机列表
     */
    private void getPageRefreshFromAction() {
        // A list that already has rows reloads with true, like a pull-to-refresh, and an empty one
        // loads with false, like the retry button. For example, resuming on tab 0 with 3 rows
        // calls loadCameras(true); on any other tab nothing loads.
        if (iHomePage.getCurrentTab() == 0) { // 只有摄像机选项卡时
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                mCameraListPresenter.loadCameras(true);
            } else {
                if (mCameraListPresenter != null) {
                    mCameraListPresenter.loadCameras(false);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.d(TAG, "onHiddenChanged is hidden " + hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isResumed()) { // onResume 会自动刷新列表
                getPageRefreshFromAction();
                focusRequest(); // 焦点恢复的时候，要处理跑马灯，onResume 会自动
            }
        }
    }

    @Override
    public void toast(int resId) {
        // Toasts are skipped once the fragment is detached or the activity is finishing, because
        // mContext is cleared in onDestroy.
        if (!isActivityFinished()) {
            ToastUtils.show(mContext, resId);
        }
    }

    @Override
    public void toast(String msg) {
        if (!isActivityFinished()) {
            ToastUtils.show(mContext, msg);
        }
    }

    @Override
    public void updateItem(int pos, Object... data) {
    }

    @Override
    public void closeView(boolean isClose) {
    }

    /**
     * 显示引导页
     */
    private void showGuide() {
        // The flag is reset before the guide is built, and only onShown sets it. If the guide is
        // never displayed, back presses and onReset leave it alone.
        showGuide = false;
        guideContrller = NewbieGuide.with(this)
                .setLabel2(TAG)
                .setOutsideTouchable(false)
                .addGuidePage(GuideBuilder.create()
                        .addHighLight(getActivity().findViewById(R.id.iv_setting), HighLight.Shape.CIRCLE)
                        .setLayout(R.layout.ll_home_guide))
                .setOnGuideListener(new GuideStateListener() {
                    @Override
                    public void onShown(GuideController mGuideController) {
                        showGuide = true;
                    }

                    @Override
                    public void onDismissed(GuideController mGuideController) {
                        showGuide = false;
                    }
                })
                .show();
    }

    @Override
    public boolean onKeyBack() {
        // Returns true, consuming the back key, only while the guide is showing, and closes the
        // guide in that case. Otherwise it returns false and the back press goes on as usual.
        boolean isCan = false;
        if (showGuide) {
            if (guideContrller != null) {
                guideContrller.dismiss();
            }
            isCan = true;
        }
        return isCan;
    }

    /**
     * 获取列表位置的第一条显示内容的top值
     */
    private void getPositionAndOffset() {
        if (mRecyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                // 获取可视的第一个View
                if (layoutManager.getChildCount() > 0) {

                    // Child 0 is the topmost laid-out row, and its top is negative when it is
                    // partly scrolled off. For example, row 3 with top -40 is saved as
                    // lastPosition 3 and lastOffset -40, which scrollToPositionWithOffset(3, -40)
                    // restores.
                    View topView = layoutManager.getChildAt(0);

                    if (topView != null) {
                        // 获取与该view的top
                        lastOffset = topView.getTop();
                        LogUtils.d(TAG, "getPositionAndOffset,lastOffset is " + lastOffset);
                        // 得到该View的数组位置
                        lastPosition = layoutManager.getPosition(topView);
                        LogUtils.d(TAG, "getPositionAndOffset,lastPosition is " + lastPosition);
                    }
                }
            }
        }
    }

    private void scrollToPosition() {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    private void getTip() {
        mCameraListPresenter.loadTip();
    }

    @Override
    public void showTip(final TipModel tip) {
        // The stored value is the publish id of the last tip the user closed, so a tip with that
        // id is not shown again. The close button below stores the id.
        if (SystemPreferenceTools.getCachedCount(mContext) == tip.getPublish_id()) {
            return;
        }
        String tips = tip.getDescription();
        if (StringUtils.isNotEmpty(tips)) {
            ViewUtils.setVisibility(mTipLayout, View.VISIBLE);
            SpannableString spannableString = new SpannableString(tips);
            // The first three characters are coloured, or the whole description when it is shorter
            // than three characters.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_ffee9861)), 0, Math.min(3, tips.length()), Spanned
                    .SPAN_INCLUSIVE_INCLUSIVE);
            mTvTip.setText(spannableString);
            mIvTip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tip != null) {
                        SystemPreferenceTools.setCachedCount(mContext, tip.getPublish_id());
                    }
                    ViewUtils.setVisibility(mTipLayout, View.GONE);
                }
            });
            // Starts the marquee now that the tip layout is visible, which focusRequest checks.
            focusRequest();
        }
    }

    /**
     * Focus and selection are what start a TextView marquee scrolling. Nothing is done while the
     * tip is hidden or was never shown.
     */
    private void focusRequest() {
        if (mTipLayout != null && mTipLayout.getVisibility() == View.VISIBLE) {
            mTvTip.requestFocus();
            mTvTip.setSelected(true);
        }
    }

    /**
     * 检查红点
     */
    private void showRed(List<ColumnCameraItem> itemList) {
        // The first camera row with new cloud content turns the tab 0 red dot on and stops the
        // loop. If no camera row has it, including for an empty list, the dot is turned off. Rows
        // of other item types are skipped.
        for (ColumnCameraItem item : itemList) {
            if (item.getItemType() == CameraItemType.HOME_ITEM_CAMERA) {
                if (item.getCameraModel().hasNewCloud()) {
                    iHomePage.updateTab(0, true);
                    LogUtils.d(TAG, "showRed");
                    return;
                }
            }
        }
        iHomePage.updateTab(0, false);
    }
}
