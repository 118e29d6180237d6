/*
 * Hosts the detail panel under a live camera player: a middle control strip, a swipe-refresh list
 * of dynamic message items, a cloud-package banner and a two-page newbie guide. A detail presenter
 * and a play presenter are handed in through setPresenter. As an RtpDetailView, the fragment
 * receives their callbacks: setInputData installs an empty adapter, addMessageItemList fills it,
 * and the show*View methods drive the swipe layout's state. Pull-to-refresh, retry and load-more
 * gestures go back to the detail presenter. The isGuideShow flag is shared by showGuide, onBackKey
 * and onResume to keep orientation locked while the guide is up.
 */
package com.sohu.sohuipc.rtpplayer.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.DynMessage;
import com.sohu.sohuipc.model.enums.DynFormData;
import com.sohu.sohuipc.player.model.CloudPackageFreeModel;
import com.sohu.sohuipc.player.model.CloudPackageInfo;
import com.sohu.sohuipc.player.ui.view.CloudPackageTipsView;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpCloudPackageFreeCommand;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpErrorType;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoDetailDataType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDetailPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;
import com.sohu.sohuipc.rtpplayer.ui.activity.RtpBasePlayerActivity;
import com.sohu.sohuipc.rtpplayer.ui.playerview.RtpDetailView;
import com.sohu.sohuipc.rtpplayer.ui.view.RtpDetailMiddleView;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.adapter.DynamicListAdapter;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.guide.core.GuideController;
import com.sohu.sohuipc.ui.guide.listener.GuideStateListener;
import com.sohu.sohuipc.ui.guide.listener.ViewClickListener;
import com.sohu.sohuipc.ui.guide.model.GuideBuilder;
import com.sohu.sohuipc.ui.guide.model.HighLight;
import com.sohu.sohuipc.ui.guide.NewbieGuide;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.DynMessageConverter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RtpContainerFragment extends Fragment implements RtpDetailView {

    private static final String TAG = "RtpContainerFragment";

    /**
     * With one span, the lookup in initView gives position 0 the whole row and every other
     * position one span, so every item fills the row either way.
     */
    private static final int SPAN_COUNT = 1;

    /**
     * Set in onAttach and cleared in onDetach; used as the context for the adapter, toasts,
     * dialogs and guide, and cast to RtpBasePlayerActivity to lock or unlock orientation.
     */
    private Activity mActivity;
    private RecyclerView recyclerView;

    /**
     * Null until setInputData runs; each setInputData call replaces it with a new, empty adapter.
     */
    private DynamicListAdapter adapter;
    private GridLayoutManager mGridLayoutManager;

    private SuperSwipeRefreshLayout mSuperSwipeRefreshLayout;
    private SuperSwipePresenter superSwipePresenter;


    /**
     * Stored by setInputData and dereferenced by showGuide, showErrorView, showEmptyView and
     * onResume, so those depend on setInputData having run first.
     */
    private RtpPlayerInputData mInputData;

    private RtpDetailMiddleView detailMiddleView;
    private RtpDetailPresenter rtpDetailPresenter;
    private RtpPlayPresenter rtpPlayPresenter;
    private CloudPackageTipsView cloudPackageTipsView;
    private GuideController mCloudGuideController;
    /**
     * True between the guide's onShown and onDismissed callbacks; showGuide checks it so the guide
     * is not stacked twice.
     */
    private boolean isGuideShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rtp_container, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast to Activity here, so attaching to a context that is not an Activity
        // throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void setInputData(RtpPlayerInputData inputData) {
        this.mInputData = inputData;

        // detailMiddleView is only assigned in initView, so input data reaches the middle view
        // only once the fragment's view exists.
        if (detailMiddleView != null) {
            detailMiddleView.setInputData(mInputData);
        }
        // A new empty adapter is built on every call, dropping any items shown before;
        // recyclerView must already be set by initView, so this has to run after onViewCreated.
        List<ColumnDynamicItem> contents = new ArrayList<>();
        adapter = new DynamicListAdapter(contents, mActivity, null);
        adapter.setFormData(DynFormData.DETAIL_TYPE);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isGuideShown() {
        return isGuideShow;
    }

    @Override
    public boolean onBackKey() {
        // The back press is consumed only when the guide is up and a controller exists; dismissing
        // it fires onDismissed, which clears the flag and re-enables orientation.
        if (isGuideShow) {
            if (mCloudGuideController != null) {
                mCloudGuideController.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Must run after onViewCreated because detailMiddleView is assigned in initView; the delay
     * presenter passed in has to be an RtpDetailPresenter or the cast throws.
     */
    public void setPresenter(RtpDelayPresenter rtpDelayPresenter, RtpPlayPresenter rtpPlayPresenter) {
        rtpDetailPresenter = (RtpDetailPresenter) rtpDelayPresenter;
        this.rtpPlayPresenter = rtpPlayPresenter;
        detailMiddleView.setPresenter(this.rtpPlayPresenter);
    }

    private void initView(View contentView) {
        detailMiddleView = (RtpDetailMiddleView) contentView.findViewById(R.id.v_rtp_detail_middle);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.vw_recyclerView_rtp_detail);
        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) contentView.findViewById(R.id.ssl_rtp_detail);
        cloudPackageTipsView = (CloudPackageTipsView) contentView.findViewById(R.id.v_cloud_package_view);

        superSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);

        mGridLayoutManager = new GridLayoutManager(mActivity, SPAN_COUNT);
        int space = ScreenUtils.dip2px(mActivity, 7.5f);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes the full span count; with SPAN_COUNT at 1, both branches yield
                // 1.
                return position == 0 ? mGridLayoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(mGridLayoutManager);
    }

    private void initListener() {
        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on an error page goes through loadData, which also shows the
                // loading state first.
                loadData();
            }
        });
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mSuperSwipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested only when a dynamic model is already loaded;
                // otherwise the load-more footer is stopped at once with false.
                if (rtpDetailPresenter.getOutputData().getRtpDynModel() != null) {
                    rtpDetailPresenter.refresh2();
                } else {
                    mSuperSwipeRefreshLayout.onLoadMoreComplete(false);
                }
            }
        });
    }

    @Override
    public void showGuide() {
        // Runs only while attached, when the camera permission value is not 2, outside full
        // screen, and when no guide is up. It chains two pages, first the cloud button and then
        // the settings button, each highlighted as a circle.
        if (mActivity != null && mInputData.getCameraSettingModel().getPermission() != 2 && !rtpPlayPresenter.isFullScreen() && !isGuideShow) {
            mCloudGuideController =
                    NewbieGuide.with(this).setLabel2(TAG)
                            .addGuidePage(GuideBuilder.create()
                                    .addHighLight(detailMiddleView.getCloudView(), HighLight.Shape.CIRCLE)
                                    .setLayout(R.layout.vw_guide_rtp_cloud, new int[0])
                                    .setOnClickListener(new ViewClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The arrow image is placed just below the cloud view:
                                            // screen y plus measured height minus status bar
                                            // height. For example, a view at screen y 300 with
                                            // height 60 and a 50 px status bar gives a top margin
                                            // of 310. The left margin is 10 dp.
                                            ImageView image = (ImageView) view.findViewById(R.id.iv_rtp_guide_cloud);
                                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
                                            int[] cloudViewPos = new int[2];
                                            detailMiddleView.getCloudView().getLocationOnScreen(cloudViewPos);
                                            layoutParams.topMargin = cloudViewPos[1] + detailMiddleView.getCloudView().getMeasuredHeight() - ScreenUtils.getStatusBarHeight(getActivity());
                                            layoutParams.leftMargin = ScreenUtils.dip2px(getActivity(), 10f);
                                            image.setLayoutParams(layoutParams);
                                        }
                                    }))
                            .addGuidePage(GuideBuilder.create().addHighLight(detailMiddleView.getSettingView(), HighLight.Shape.CIRCLE)
                                    .setLayout(R.layout.vw_guide_rtp_setting, new int[0])
                                    .setOnClickListener(new ViewClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Same placement as the cloud page, but under the
                                            // settings view and held 8 dp from the right edge.
                                            ImageView image = (ImageView) view.findViewById(R.id.iv_rtp_guide_setting);
                                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
                                            int[] settingPos = new int[2];
                                            detailMiddleView.getSettingView().getLocationOnScreen(settingPos);
                                            layoutParams.topMargin = settingPos[1] + detailMiddleView.getSettingView().getMeasuredHeight() - ScreenUtils.getStatusBarHeight(getActivity());
                                            layoutParams.rightMargin = ScreenUtils.dip2px(getActivity(), 8f);
                                            image.setLayoutParams(layoutParams);
                                        }
                                    }))
                            .setOnGuideListener(new GuideStateListener() {
                                @Override
                                public void onShown(GuideController controller) {
                                    // Orientation stays locked while the guide is visible;
                                    // onResume locks it again if the fragment resumes with the
                                    // guide still showing.
                                    isGuideShow = true;
                                    ((RtpBasePlayerActivity) mActivity).disableOrientation();
                                }

                                @Override
                                public void onDismissed(GuideController controller) {
                                    isGuideShow = false;
                                    ((RtpBasePlayerActivity) mActivity).enableOrientation();
                                }
                            }).show();
        }
    }

    public void clearData() {
        // adapter is created in setInputData, so this depends on that call having happened.
        adapter.clearItemsAndRefresh();
    }

    @Override
    public void showLoadingView() {
        superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
    }

    @Override
    public void showErrorView(RtpErrorType errorType) {
        // Any pull or load spinner is ended first, then the empty-state layout is chosen by error
        // type.
        if (superSwipePresenter != null)
            superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_REFRESH_COMPLETE);
        // For not-permitted, the title names the sharer when share_from is non-blank. The
        // description uses the guest text for permission 2, the family text for permission 1, and
        // is empty otherwise.
        if (errorType == RtpErrorType.ERROR_TYPE_USER_NOT_PERMIT) {
            String errorString = mActivity.getResources().getString(R.string.detail_videos_camera_not_family);
            if (StringUtils.isNotBlank(mInputData.getShare_from())) {
                errorString = mActivity.getResources().getString(R.string.rtp_ipc_user_not_permit, mInputData.getShare_from());
            }
            detailMiddleView.setInputData(mInputData);
            String desc = "";
            if (mInputData != null && mInputData.getCameraSettingModel() != null) {
                if (mInputData.getCameraSettingModel().getPermission() == 2) {
                    desc = getString(R.string.rtp_user_limit_guest);
                } else if (mInputData.getCameraSettingModel().getPermission() == 1) {
                    desc = getString(R.string.rtp_user_limit_family);
                }
            }

            superSwipePresenter.applyStateWithText(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK,
                    R.drawable.shared,
                    errorString,
                    desc,
                    "");
        } else if (errorType == RtpErrorType.ERROR_TYPE_CAMERA_UNBIND) {
            detailMiddleView.setInputData(mInputData);

            if (superSwipePresenter != null) {
                superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK,
                        R.drawable.shared,
                        R.string.detail_videos_camera_unbind, -1, -1);
            }
        } else if (errorType == RtpErrorType.ERROR_TYPE_CANCEL_SHARE) {
            if (superSwipePresenter != null) {
                superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK,
                        R.drawable.shared,
                        R.string.detail_videos_share_canceled, -1, -1);
            }
        } else if (errorType == RtpErrorType.ERROR_TYPE_NO_NETWORK_LOADMORE) {
            // A failed load-more keeps the list on screen, switches the footer to retry and shows
            // a toast.
            superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_RETRY);
            ToastUtils.showToast(mActivity, R.string.netConnectError);
        } else if (adapter == null || !CollectionUtils.isNotEmpty(adapter.getItems())) {
            superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_RETRY,
                    R.drawable.no_network,
                    R.string.netConnectError, R.string.net_connect_error_trylocal, R.string.net_refresh);
        } else {
            ToastUtils.showToast(mActivity, R.string.netConnectError);
        }
    }

    @Override
    public void showEmptyView() {
        // The list is cleared first. Without package info, the plain no-data page is shown; with
        // it, the cloud-package banner is shown instead.
        if (adapter != null) {
            adapter.clearItemsAndRefresh();
        }

        CloudPackageInfo cloudPackageInfo = rtpDetailPresenter.getOutputData().getCloudPackageInfo();
        if (cloudPackageInfo == null) {
            if (superSwipePresenter != null) {
                superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK,
                        R.drawable.no_record_video, R.string.no_dynamic_data, -1, -1);
            }
        } else {
            cloudPackageTipsView.setVisibility(View.VISIBLE);
            // Status 0 shows a free-claim banner whose click runs RtpCloudPackageFreeCommand.check
            // on the current output data. Status 1 shows a purchase view tied to the camera
            // serial. Any other status hides the banner and falls back to the no-data page.
            switch (cloudPackageInfo.getStatus()) {
                case 0:
                    //免费领取动态
                    cloudPackageTipsView.showEmptyBanner(cloudPackageInfo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RtpCloudPackageFreeCommand command = new RtpCloudPackageFreeCommand(rtpDetailPresenter.getOutputData());
                            command.check();
                        }
                    });
                    break;
                case 1:
                    //开通云动态
                    cloudPackageTipsView.showBuyView(cloudPackageInfo, mInputData.getCameraSettingModel().getSn());
                    break;
                default:
                    //暂无动态
                    cloudPackageTipsView.setVisibility(View.GONE);
                    if (superSwipePresenter != null) {
                        superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK,
                                R.drawable.no_record_video, R.string.no_dynamic_data, -1, -1);
                    }
                    break;
            }
        }
    }


    @Override
    public void showCloudPackageFreeAcceptDialog() {
        final CloudPackageFreeModel freeModel = rtpDetailPresenter.getOutputData().getCloudPackageFreeModel();
        // Orientation changes are switched off through the output data before the dialog, and each
        // button switches them back on.
        rtpDetailPresenter.getOutputData().setCanChangeOrientation(false);
        if (freeModel != null) {
            DialogFactory.showCloudExperienceDialog(mActivity, freeModel.getSaveDay(), freeModel.getServiceDay(), new TwoButtonListener() {
                @Override
                public void onFirstBtnClick() {
                    // The first button opens the package's buy URL in a web view before
                    // re-enabling orientation.
                    Intent intent = ActivityIntents.webViewBasicIntent(mActivity, freeModel.getH5_url_buy(), "", 1, false);
                    mActivity.startActivity(intent);
                    rtpDetailPresenter.getOutputData().setCanChangeOrientation(true);
                }

                @Override
                public void onSecondBtnClick() {
                    rtpDetailPresenter.getOutputData().setCanChangeOrientation(true);
                }
            }, true).show();
            // Playback is stopped once the dialog has been shown.
            rtpDetailPresenter.stopPlayback();
        }
    }

    @Override
    public void addDelayStatusItem(RtpPlayerOutputData outputData) {

    }

    @Override
    public void addCloudPackageItem(RtpPlayerOutputData outputData) {

    }

    @Override
    public void addDelayItemList(RtpPlayerOutputData outputData) {
    }

    @Override
    public void addMessageItemList(RtpPlayerOutputData outputData) {
        // Each call rebuilds the whole list from the output data's messages and replaces the
        // adapter contents rather than appending.
        List<DynMessage> messages = outputData.getRtpDynModel().getMessages();
        superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_REFRESH_COMPLETE);
        // When isMessageLoaded is true, load-more stays enabled; when it is false, the footer is
        // marked as having no more pages.
        if (rtpDetailPresenter.isMessageLoaded()) {
            superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NORMAL_HAS_MORE);
        } else {
            superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
        }

        List<ColumnDynamicItem> columnDynamicItemList = new ArrayList<>();
        // One message can expand into several items, and only the last message gets the last-item
        // flag; with three messages, only index 2 passes true.
        for (int i = 0; i < messages.size(); i++) {
            //标记是否为最后一条消息
            List<ColumnDynamicItem> items = DynMessageConverter.convertMessagesWithDivider(messages.get(i), i == (messages.size() - 1));
            // Empty or null conversion results are skipped so they add nothing to the list.
            if (CollectionUtils.isNotEmpty(items)) {
                columnDynamicItemList.addAll(items);
            }
        }

        adapter.replaceItems(columnDynamicItemList);
    }

    public void addAbnormalItemList(RtpPlayerOutputData outputData) {
    }

    public void updateDetailItem(RtpVideoDetailDataType videoDetailDataType) {
    }

    @Override
    public void onRtpPlayDataSuccess() {
        // These status callbacks are forwarded to the middle view only once it exists; calls that
        // arrive before initView are dropped.
        if (detailMiddleView != null) {
            detailMiddleView.onRtpPlayDataSuccess();
        }
    }

    @Override
    public void onRtpPlayDataFailed() {
        if (detailMiddleView != null) {
            detailMiddleView.onRtpPlayDataFailed();
        }
    }

    @Override
    public void onRecording(boolean isRecording) {
        if (detailMiddleView != null) {
            detailMiddleView.onRecording(isRecording);
        }
    }

    @Override
    public void onVoiceCalling(boolean isCalling) {
        if (detailMiddleView != null) {
            detailMiddleView.onVoiceCalling(isCalling);
        }
    }

    private void refreshData() {
        // Pull-to-refresh hands the stored input data back to the detail presenter.
        rtpDetailPresenter.setInputData(mInputData);
    }

    private void loadData() {
        // Shows the loading page, feeds the input back to the play presenter only if the last play
        // failed, then hands it to the detail presenter again.
        showLoadingView();
        if (rtpDetailPresenter.getOutputData().isPlayFailed()) {
            rtpPlayPresenter.setInputData(mInputData);
        }
        rtpDetailPresenter.setInputData(mInputData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is stopped when a dynamic model is loaded with no messages and the camera
        // permission value is 0.
        if (rtpDetailPresenter.getOutputData().getRtpDynModel() != null
                && CollectionUtils.isEmpty(rtpDetailPresenter.getOutputData().getRtpDynModel().getMessages())
                && mInputData.getCameraSettingModel().getPermission() == 0) {
            rtpDetailPresenter.stopPlayback();
        }
        // When the output data's update flag is set, the list input is re-sent once and the flag
        // is cleared, so later resumes skip it.
        if (rtpDetailPresenter.getOutputData().isUpdateVideoListData()) {
            rtpDetailPresenter.setInputData(mInputData);
            rtpDetailPresenter.getOutputData().setUpdateVideoListData(false);
        }

        // Orientation is locked again here in case the guide was still up when the fragment
        // paused.
        if (isGuideShow) {
            ((RtpBasePlayerActivity) mActivity).disableOrientation();
        }
    }
}
