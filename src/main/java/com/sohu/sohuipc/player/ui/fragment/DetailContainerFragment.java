/*
 * Shows a player's video list in a two-column grid below the player and lets the user play,
 * select, delete or download entries. A VideoDetailPresenter and an AbsPlayerInputData are
 * injected through setters, and the presenter then drives this view through the DetailListView
 * callbacks for loading, error and empty states, list data and date selector items. The adapter
 * keeps two lists: getDataList holds the shown videos and getItems holds the selection, while
 * fragmentType decides whether a tap plays a video or toggles its selection. Edit actions travel
 * from VideoDateSelectorView and DetailBottomView through one VideoOperateListener to the delete
 * commands, or to ThinDownloadManager after a storage permission check. Scrolls to the playing
 * video are queued and run on a Handler after a short delay.
 */
package com.sohu.sohuipc.player.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.download.ThinDownloadManager;
import com.sohu.sohuipc.control.listener.CallbackRegistry;
import com.sohu.sohuipc.control.listener.ControlEventManager;
import com.sohu.sohuipc.control.b.ObserverRegistry;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.model.VideoDownloadModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.holder.FragmentTypeHolder;
import com.sohu.sohuipc.player.presenter.VideoDetailPresenter;
import com.sohu.sohuipc.player.util.VideoInfoUtils;
import com.sohu.sohuipc.player.dao.OkhttpManagerSingleton;
import com.sohu.sohuipc.player.dao.tracking.CloudPackageFreeCommand;
import com.sohu.sohuipc.player.dao.tracking.DeleteVideosAltCommand;
import com.sohu.sohuipc.player.dao.tracking.DeleteVideosCommand;
import com.sohu.sohuipc.player.factory.PresenterFactory;
import com.sohu.sohuipc.player.model.CloudPackageFreeModel;
import com.sohu.sohuipc.player.model.CloudPackageInfo;
import com.sohu.sohuipc.player.model.DetailItem;
import com.sohu.sohuipc.player.model.VideoDateModel;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.enums.DetailHalfSizeFragmentType;
import com.sohu.sohuipc.player.model.enums.DetailItemType;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.adapter.DetailContainerVideosAdapter;
import com.sohu.sohuipc.player.ui.view.CloudPackageTipsView;
import com.sohu.sohuipc.player.ui.view.DetailBottomView;
import com.sohu.sohuipc.player.ui.view.VideoDateSelectorView;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.player.ui.viewinterface.DetailListView;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the DetailListView of the presenter. Most methods read the presenter's PlayerOutputData
 * as shared state, so setVideoDetailPresenter and setInputData must be called before loadData or
 * any presenter callback, because neither field is null-checked on those paths.
 */
public class DetailContainerFragment extends Fragment implements DetailListView {
    /**
     * These are the request codes passed to startActivityForResult. onActivityResult reloads data
     * for the IPC-setting and cloud-webview codes and ignores the app-settings code.
     */
    public static final int REQUEST_CODE_CLOUD_WEBVIEW = 0x102;
    public static final int REQUEST_CODE_IPC_SETTING = 0x101;
    private final static int REQUEST_CODE_APP_SETTING = 0x100;
    private static final String TAG = "DetailContainerFragment";
    // 各种Views
    private DetailBottomView detailBottomView;
    private CloudPackageTipsView cloudPackageTipsView;
    private VideoDateSelectorView dateSelectorTopView;
    /**
     * Set in onAttach. initView uses it for the layout manager, the spacing and the adapter, so
     * the views can only be built after attach, which the fragment lifecycle guarantees.
     */
    private Activity mActivity;
    private SuperSwipeRefreshLayout mSuperSwipeRefreshLayout;
    private SuperSwipePresenter superSwipePresenter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * getDataList is the list on screen and getItems is the set selected in edit mode. Both are
     * read throughout the class, and the selection is cleared whenever the mode is entered again.
     */
    private DetailContainerVideosAdapter adapter;
    private VideoDetailPresenter mVideoDetailPresenter;
    // 界面数据
    private AbsPlayerInputData mInputData;

    private Handler handler = new Handler();
    /**
     * A FIFO queue of pending scroll targets. scrollToPostion adds each index only once, and
     * scrollRunnable consumes the queue one entry per run.
     */
    private List<Integer> positions = new ArrayList<>();
    /**
     * Mode switch. TYPE_2 means a tap plays the video; TYPE_0 (delete) and TYPE_1 (download) mean
     * a tap toggles the selection. showEditModel and onEditClose change it, and onResume and
     * addDetailItemList reopen edit mode from it.
     */
    private DetailHalfSizeFragmentType fragmentType = DetailHalfSizeFragmentType.TYPE_2_NORMAL_HALF_FRAGMENT;

    /**
     * Takes one position per run. While more positions remain it reposts itself every 50 ms, so a
     * queue of [5, 12] scrolls to 5 and then, 50 ms later, to 12. It does nothing once
     * recyclerView is null.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (recyclerView != null) {
                if (CollectionUtils.isNotEmpty(positions)) {
                    // 先进先执行
                    Integer p = positions.remove(0);
                    LogUtils.d(TAG, "scrollRunnable " + p);
                    recyclerView.scrollToPosition(p);
                }
                if (CollectionUtils.isNotEmpty(positions)) {
                    // 还有待滚动的位置，稍后继续
                    handler.postDelayed(this, 50);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_container, container, false);
        return view;
    }

    /**
     * Views come first because initListener registers on mSuperSwipeRefreshLayout, adapter and
     * dateSelectorTopView, which initView creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }

    private void initView(View view) {
        // 头部云服务套餐View
        cloudPackageTipsView = (CloudPackageTipsView) view.findViewById(R.id.v_cloud_package_view);
        // 滚动日期
        dateSelectorTopView = (VideoDateSelectorView) view.findViewById(R.id.video_date_selector_cover);

        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.ssl_video_detail);
        superSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);

        detailBottomView = (DetailBottomView) view.findViewById(R.id.view_detail_bottom);

        // 设定Adapter
        recyclerView = (RecyclerView) view.findViewById(R.id.vw_recyclerView_video_detail);
        // A GridLayoutManager is stored in a LinearLayoutManager field, which works because it is
        // a subclass. updatePlayingVideo later relies on its scrollToPositionWithOffset.
        layoutManager = new GridLayoutManager(mActivity, 2);
        // The 7.5 dp gap is converted to pixels for this screen. The span count handed to the
        // decoration must stay equal to the grid's 2 columns, or the first-row top padding lands
        // on the wrong items.
        int spacing = ScreenUtils.dip2px(mActivity, 7.5f);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, 2));
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty. addDetailItemList and updateListAfterDelete fill it later.
        final List<VideoInfoModel> items = new ArrayList<>();
        adapter = new DetailContainerVideosAdapter(items, mActivity);
        recyclerView.setAdapter(adapter);
        // Matches the default value of fragmentType, so the grid first opens in play mode.
        adapter.setFragmentType(DetailHalfSizeFragmentType.TYPE_2_NORMAL_HALF_FRAGMENT);
    }

    private void initListener() {
        // 设定点击Retry按钮默认行为
        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick2(BaseRecyclerViewHolder holder, View view, long id, int position, int childPosition) {
                // Negative positions, for example a holder that is no longer bound, are ignored.
                if (position >= 0) {
                    VideoInfoModel videoInfo = adapter.getDataList().get(position);
                    if (fragmentType == DetailHalfSizeFragmentType.TYPE_2_NORMAL_HALF_FRAGMENT) {
                        // 播放
                        VideoInfoModel currentVideo = mVideoDetailPresenter.getOutputData().getVideoInfo();
                        // 点击的是当前播放的视频，不需要处理
                        if(videoInfo.equals(currentVideo)){
                            return;
                        }

                        PlayerOutputData playerOutputData = mVideoDetailPresenter.getOutputData();
                        // When the factory has no play presenter for this player type, the tap has
                        // no effect.
                        if(PresenterFactory.getPlayPresenter(playerOutputData.getPlayerType()) == null){
                            return;
                        }
                        if (PresenterFactory.getPlayPresenter(playerOutputData.getPlayerType()) != null) {
                            // 卡上录像，需要根据点击的时间重新生成播放信息
                            if (playerOutputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
                                // For a card recording the playback info is rebuilt from the card
                                // record, camera serial, RTP token and the item's start time. The
                                // new video starts at the start position that createCurrentVideo
                                // computes.
                                long seekTime = videoInfo.getStartTime();
                                VideoInfoModel resultAltVid = VideoInfoUtils.createCurrentVideo(playerOutputData.getCardVideoRecord(), playerOutputData.getCameraSn(), RtpConnectionManager.getInstance().getToken(), seekTime);
                                if(resultAltVid != null) {
                                    // 封面地址沿用列表中的
                                    resultAltVid.setImageUrl(videoInfo.getImageUrl());
                                    PresenterFactory.getPlayPresenter(playerOutputData.getPlayerType()).changeCardVideo(resultAltVid, resultAltVid.getStartPos());
                                }else{
                                    // No video could be built. A start time later than the card
                                    // block end time gets the "not finished" toast, anything else
                                    // gets "not found". For example, a start time of 1000 with a
                                    // block end of 900 shows "not finished".
                                    if (seekTime > playerOutputData.getCardBlockEndTime())
                                        ToastUtils.showToast(mActivity, R.string.video_player_card_video_not_finish);
                                    else
                                        ToastUtils.showToast(mActivity, R.string.video_player_card_video_not_found);
                                }
                            }  else if(playerOutputData.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD){
                                // A cloud recording keeps the same stream and seeks to the item's
                                // start time instead of switching videos.
                                PresenterFactory.getPlayPresenter(playerOutputData.getPlayerType()).seekToPosition(videoInfo.getStartTime(),ActionFrom.ACTION_FROM_NEXT_VIDEO);
                            } else {
                                // Every other player type switches from the current video to the
                                // tapped one.
                                PresenterFactory.getPlayPresenter(playerOutputData.getPlayerType()).onVideoChanged(currentVideo, videoInfo,ActionFrom.ACTION_FROM_NEXT_VIDEO);
                            }
                        }
                    } else {
                        // 根据不同的类型，选中或删除列表
                        if (fragmentType == DetailHalfSizeFragmentType.TYPE_1_DOWNLOAD_HALF_FRAGMENT) {
                            // 被下载过 或者 正在下载、等待下载的
                            if (ThinDownloadManager.getInstance().containsTask(videoInfo)) {
                                return;
                            }
                            // 延时视频中未录完或录制中的不可下载
                            if (mVideoDetailPresenter.getOutputData().getPlayerType() == PlayerType.PLAYER_TYPE_DELAY && (VideoInfoUtils.isRecordFinished(videoInfo) || VideoInfoUtils.isRecording(videoInfo))){
                                return;
                            }
                        }
                        // Toggles membership in the selection list. Selecting an item a second
                        // time removes it.
                        if (adapter.getItems().contains(videoInfo)) {
                            adapter.getItems().remove(videoInfo);
                        } else {
                            adapter.getItems().add(videoInfo);
                            adapter.getItems().size();
                            mVideoDetailPresenter.getOutputData().getVideoList().size();
                        }
                        // Only the tapped cell is redrawn. The bottom bar is then refreshed from
                        // the changed selection.
                        adapter.notifyItemChanged(position);
                        detailBottomView.updateEditBanner();
                    }
                }
            }
        });

        // The date selector shares the listener that openEditModel also passes to
        // DetailBottomView.showEdit.
        dateSelectorTopView.setOperateClickListener(videoOperateListener);
    }

    /**
     * A single listener serves both edit bars: select-all, close and confirm act on fragmentType
     * and the adapter selection.
     */
    private VideoOperateListener videoOperateListener = new VideoOperateListener() {
        @Override
        public void onSelectAllChanged(boolean selectAll) {
            setItemOnSelectAll(selectAll);
        }

        // Returns to play mode and clears the selection. setItemOnSelectAll(false) returns early
        // when the output video list is empty, so in that case the old selection stays in the
        // adapter.
        @Override
        public void onEditClose() {
            detailBottomView.hideEdit();
            fragmentType = DetailHalfSizeFragmentType.TYPE_2_NORMAL_HALF_FRAGMENT;
            adapter.setFragmentType(DetailHalfSizeFragmentType.TYPE_2_NORMAL_HALF_FRAGMENT);
            setItemOnSelectAll(false);
        }

        // In play mode, confirm does nothing.
        @Override
        public void onEditConfirm() {
            if (fragmentType == DetailHalfSizeFragmentType.TYPE_1_DOWNLOAD_HALF_FRAGMENT) {
                confirmDownload();
            } else if (fragmentType == DetailHalfSizeFragmentType.TYPE_0_DELETE_HALF_FRAGMENT) {
                confirmDeleteItems();
            }
        }
    };

    /**
     * Must be set before loadData or any item tap. Those paths dereference the presenter without a
     * null check.
     */
    public void setVideoDetailPresenter(VideoDetailPresenter p) {
        this.mVideoDetailPresenter = p;
    }

    public void setInputData(AbsPlayerInputData mInputData) {
        this.mInputData = mInputData;
    }

    /**
     * Stores the context as an Activity; the cast fails if the fragment is attached to a
     * non-Activity context.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = (Activity) activity;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reapplies edit mode when the fragment comes back, for example from the app settings screen.
     * openEditModel rebuilds the bottom bar and again selects the current video if it is
     * selectable.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (fragmentType == DetailHalfSizeFragmentType.TYPE_1_DOWNLOAD_HALF_FRAGMENT
                || fragmentType == DetailHalfSizeFragmentType.TYPE_0_DELETE_HALF_FRAGMENT) {
            adapter.setFragmentType(fragmentType);
            openEditModel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes one of two paths. A cloud player that already has dates and a current date reloads
     * that date's list. Any other case restarts playback from the input data and hands the input
     * to the detail presenter for the type.
     */
    public void loadData() {
        // 清空
        this.showLoadingView();
        // All three conditions are needed because loadVideoListData dereferences
        // getCurrentDateModel.
        if (mInputData.getPlayerType() ==  PlayerType.PLAYER_TYPE_CLOUD
                && CollectionUtils.isNotEmpty(mVideoDetailPresenter.getOutputData().getDateList())
                && mVideoDetailPresenter.getOutputData().getCurrentDateModel() != null) {
            // 补上下拉列表
            dateSelectorTopView.setVisibility(View.VISIBLE);
            loadVideoListData(mVideoDetailPresenter.getOutputData().getCurrentDateModel().getDate_cn());
        } else {
            // 通知表现层刷新数据
            PresenterFactory.getPlayPresenter(mInputData.getPlayerType()).startPlay(mInputData);
            // Looked up through the factory by player type rather than through
            // mVideoDetailPresenter.
            PresenterFactory.getVideoDetailPresenter(mInputData.getPlayerType()).setInputData(mInputData);
        }
    }

    /**
     * Hides both top banners, so only the loading state of the swipe layout is visible until a
     * callback replaces it.
     */
    public void showLoadingView() {
        cloudPackageTipsView.setVisibility(View.GONE);
        dateSelectorTopView.setVisibility(View.GONE);
        superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
    }

    /**
     * 云录数据——列表加载失败，展示重试
     * 分享鉴权失败时显示对应的文案
     */
    @Override
    public void showErrorView(String errorMsg, int errorCode) {
        // Nothing happens before initView has created the swipe presenter. The date selector is
        // hidden for every error.
        if (superSwipePresenter != null) {
            dateSelectorTopView.setVisibility(View.GONE);
            // videoinformationcode = 34 分享已取消，需要重新分享
            if (errorCode == 34) {
                if (superSwipePresenter != null) {
                    superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.shared, R.string.detail_videos_share_canceled, -1, -1);
                }
            } else if (errorCode == 35) {
                if (superSwipePresenter != null) {
                    superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.shared, R.string.detail_videos_camera_unbind, -1, -1);
                }
            } else if (errorCode == 19) {
                if (superSwipePresenter != null) {
                    superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.shared, R.string.detail_videos_camera_not_family, -1, -1);
                }
            } else {
                // 卡录相关的错误
                if (mInputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
                    // These card-only codes each return after setting their own blank state, so
                    // they never reach the generic retry state below.
                    if (errorCode == 100) {
                        if (superSwipePresenter != null) {
                            superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.storage_detect, R.string.video_player_card_not_found, -1, -1);
                        }
                        return;
                    } else if (errorCode == 101) {
                        if (superSwipePresenter != null) {
                            superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.storage_detect, R.string.video_player_card_no_video, -1, -1);
                        }
                        return;
                    } else if (errorCode == 23) {
                        if (superSwipePresenter != null) {
                            superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.no_network, R.string.rtp_ipc_check_network_and_battery, -1, -1);
                        }
                        return;
                    } else if (errorCode == 38) {
                        if (superSwipePresenter != null) {
                            superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.no_record_video, R.string.video_player_card_ipc_version_too_low, -1, -1);
                        }
                        return;
                    }
                }
                // Any other code, or any code on a non-card player, shows the retry state with a
                // refresh label. Its retry click calls loadData.
                superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_RETRY, R.drawable.no_network, R.string.netConnectError, R.string.net_connect_error_trylocal, R.string.net_refresh);
            }
        }
    }

    @Override
    public void showEmptyView() {
        // The empty state depends on the player type and the cloud package info. Every non-delay
        // case shows the same "no records" blank state, and only a non-null package adds the tips
        // banner.
        PlayerOutputData outputData = mVideoDetailPresenter.getOutputData();
        CloudPackageInfo cloudPackageModel = outputData.getCloudPackageInfo();
        // Delay players never show the package banner; they get their own "no works" state.
        if(mInputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY){
            if (superSwipePresenter != null) {
                superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.no_works, R.string.rtp_delay_no_works, -1, -1);
            }
            return;
        }

        // 列表空——根据套餐状态走不同逻辑
        if (cloudPackageModel == null) {
            if (superSwipePresenter != null) {
                superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.no_record_video, R.string.detail_videos_no_records, -1, -1);
            }
            return;
        } else {
            if (superSwipePresenter != null) {
                superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.no_record_video, R.string.detail_videos_no_records, -1, -1);
            }
            // The banner content follows the package status: 0 offers the free trial, 1 offers
            // purchase, and any other value links to the device settings.
            cloudPackageTipsView.setVisibility(View.VISIBLE);
            int status = cloudPackageModel.getStatus();
            switch (status) {
                case 0:
                    //申请试用期状态0试用期空
                    cloudPackageTipsView.showEmptyBanner(outputData.getCloudPackageInfo(), new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // 申请试用期
                            CloudPackageFreeCommand demand = new CloudPackageFreeCommand(mVideoDetailPresenter.getOutputData());
                            // The free-trial command is built from the presenter's current output
                            // data at click time.
                            demand.check();
                        }
                    });
                    break;
                case 1:
                    // 购买套餐
                    cloudPackageTipsView.showBuyView(cloudPackageModel, mInputData.getExtraSetting().getSn());
                    break;
                default:
                    // 无录像，进入设备设置
                    cloudPackageTipsView.showNoRecordView(cloudPackageModel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opened for a result. onActivityResult with REQUEST_CODE_IPC_SETTING
                            // then notifies observers and reloads.
                            startActivityForResult(ActivityIntents.ipcSettingIntent(mActivity, mVideoDetailPresenter.getOutputData().getCameraSn(), 2, mVideoDetailPresenter.getOutputData().getPermission()),REQUEST_CODE_IPC_SETTING);
                        }
                    });
                    break;
            }

        }
    }

    /**
     * Uses the same LIST_NO_MORE state that addDetailItemList applies after filling the list.
     */
    public void hideLoadingView() {
        superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
    }


    /**
     * Unlike showEmptyView, this leaves the date selector and the cloud tips untouched, so another
     * date can still be picked.
     */
    @Override
    public void showVideosEmptyView() {
        if (superSwipePresenter != null) {
            superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.no_record_video, R.string.detail_videos_no_records, -1, -1);
        }
    }

    /**
     * Codes 34, 35 and 19 show the same states as showErrorView and hide the date selector. Any
     * other code shows the retry state but keeps the date selector visible and passes -1 where
     * showErrorView passes a refresh label.
     */
    @Override
    public void showVideosErrorView(String errorMsg, int errorCode) {
        if (superSwipePresenter != null) {
            if (errorCode == 34) {
                if (superSwipePresenter != null) {
                    superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.shared, R.string.detail_videos_share_canceled, -1, -1);
                }
                dateSelectorTopView.setVisibility(View.GONE);
            } else if (errorCode == 35) {
                if (superSwipePresenter != null) {
                    superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.shared, R.string.detail_videos_camera_unbind, -1, -1);
                }
                dateSelectorTopView.setVisibility(View.GONE);
            } else if (errorCode == 19) {
                if (superSwipePresenter != null) {
                    superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.shared, R.string.detail_videos_camera_not_family, -1, -1);
                }
                dateSelectorTopView.setVisibility(View.GONE);
            } else {
                if (superSwipePresenter != null) {
                    superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_RETRY, R.drawable.no_network, R.string.netConnectError, R.string.net_connect_error_trylocal, -1);
                }
            }
        }
    }

    /**
     * 查找当前播放视频在列表中的位置，找不到时返回最后一项
     */
    private int findCurrentPlayingIndexInList() {
        // Returns the index of the playing video in the shown list, or the last index when it is
        // absent. For example, 6 items without the current video give 5. An empty list gives -1,
        // which scrollToPostion ignores.
        int index = 0;
        final VideoInfoModel videoInfo = mVideoDetailPresenter.getOutputData().getVideoInfo();
        List pusItems = adapter.getDataList();
        index = pusItems.size() - 1;
        for (int i = 0; i < pusItems.size(); i++) {
            VideoInfoModel vm = (VideoInfoModel) pusItems.get(i);
            int vIndex = pusItems.indexOf(videoInfo);
            if (vIndex >= 0) {
                index = vIndex;
            }
        }
        return index;
    }

    /**
     * 刷新列表，选择视频时滚动到指定位置
     *
     * @param lastModel
     * @param curModel
     * @param actionFrom
     */
    @Override
    public void updatePlayingVideo(VideoInfoModel lastModel, VideoInfoModel curModel, ActionFrom actionFrom) {
        // A full refresh, so the highlight on the last and current videos updates. Scrolling only
        // happens when the change came from a user selection.
        adapter.notifyDataSetChanged();
        // 滚动到当前的播放视频
        if (curModel != null && actionFrom == ActionFrom.ACTION_FROM_SELECT_VIDEO) {
            int index = adapter.getDataList().indexOf(curModel);
            if (index >= 0 && index < adapter.getDataList().size()) {
                // An offset of 0 places the selected row at the top of the grid.
                layoutManager.scrollToPositionWithOffset(index, 0);
            }
        }
    }

    @Override
    public void insertDetailItem(DetailItem detailItem, int index) {
        // A date-selector item refreshes the selector from the output data, leaves edit mode,
        // scrolls the selector to the item's date and shows it.
        if (detailItem.getItemType() == DetailItemType.DETAIL_ITEM_VIDEO_SELECTOR) {
            dateSelectorTopView.updateData(mVideoDetailPresenter.getOutputData());
            // 先关闭选择按钮显示
            closeEditModel();
            // 滚动
            dateSelectorTopView.scrollToDate(detailItem.getSelectDate());
            dateSelectorTopView.setVisibility(View.VISIBLE);
            // Only cloud and card players fetch the list for the current date here; delay players
            // rely on loadMoreData alone.
            if (mInputData.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD
                    || mInputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
                // 展示
                loadVideoListData(mVideoDetailPresenter.getOutputData().getCurrentDateModel().getDate_cn());
            }
            // Called for every selector item, whatever the player type.
            mVideoDetailPresenter.loadMoreData();
        }

        // The cloud banner is hidden first and shown again through updateData for every item,
        // except a cloud banner item whose package status is 4 on a cloud player, which stays
        // hidden.
        detailBottomView.hideCloudBanner();
        if (detailItem.getItemType() == DetailItemType.DETAIL_ITEM_CLOUD_BANNER
                && mVideoDetailPresenter.getOutputData().getCloudPackageInfo().getStatus() == 4
                && mVideoDetailPresenter.getOutputData().getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
            LogUtils.d(TAG, "hide cloud banner");
        } else {
            detailBottomView.updateData(detailItem);
            LogUtils.d(TAG, "show delay cloud banner");
        }
    }

    /**
     * Clears both the adapter and the output's video list. Until a new list arrives,
     * setItemOnSelectAll sees no videos and returns early.
     */
    private void removeVideoItems() {
        adapter.clearItemsAndRefresh();
        mVideoDetailPresenter.getOutputData().setVideoList(null);
    }

    /**
     * 加载Video List
     */
    private void loadVideoListData(String date) {
        // Shows loading and records the date before clearing the list. The current date model is
        // read after setCurrentDate_cn, so the lookup runs with the new date in place.
        superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
        LogUtils.d(TAG, " loadVideoListData ");
        mVideoDetailPresenter.getOutputData().setCurrentDate_cn(date);
        VideoDateModel currentDateModel = mVideoDetailPresenter.getOutputData().getCurrentDateModel();
        removeVideoItems();

        // With no current date model, selectVideo receives an empty day string.
        String day = currentDateModel == null ? "" : currentDateModel.getDay();
        mVideoDetailPresenter.selectVideo(day);
    }

    @Override
    public void addDetailItemList(List<VideoInfoModel> itemList) {
        // An empty result returns without any state change, so the caller must show the empty view
        // itself.
        if (CollectionUtils.isEmpty(itemList)) {
            return;
        }

        // The output data is handed to the adapter before the items, so the cells bind with the
        // current player state.
        adapter.setExtraParam(mVideoDetailPresenter.getOutputData());
        adapter.clearItemsAndRefresh();

        adapter.addItems(itemList, 0);

        // A list that arrives while editing keeps edit mode. openEditModel recomputes the
        // selectable total and the default selection for the new items.
        if (fragmentType == DetailHalfSizeFragmentType.TYPE_0_DELETE_HALF_FRAGMENT
                || fragmentType == DetailHalfSizeFragmentType.TYPE_1_DOWNLOAD_HALF_FRAGMENT) {
            openEditModel();
        }

        dateSelectorTopView.checkUserPermission();
        // The list is non-empty at this point, so the index is that of the playing video or the
        // last item.
        int index = findCurrentPlayingIndexInList();
        LogUtils.d(TAG, "  addDetailItemList scrollToPosition " + index);
        superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
        // 滚动到当前播放的视频
        scrollToPostion(index);
    }

    /**
     * 延时滚动到指定位置
     *
     * @param index 要滚动的位置
     */
    private void scrollToPostion(int index) {
        // Negative indexes are dropped. Repeated calls inside 200 ms cancel the pending run and
        // start the delay again, so only the last call's timing counts, while all distinct indexes
        // stay queued.
        if (index >= 0) {
            if (!positions.contains(index)) {
                positions.add(index);
            }
            LogUtils.d(TAG, "1111 scrollToPostion " + index);
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, 200);
        }
    }

    /**
     * 更新列表——原列表全删重加
     *
     * @param videoList
     * @param suc
     */
    @Override
    public void updateListAfterDelete(List<VideoInfoModel> videoList, boolean suc) {
        // On success the list is replaced with the server's remaining videos and the selection is
        // cleared.
        if (!suc) {
            ToastUtils.showToast(mActivity, "视频删除失败");
        } else {
            adapter.clearItemsAndRefresh();
            adapter.getItems().clear();
            if (CollectionUtils.isNotEmpty(videoList)) {
                adapter.addItems(videoList, 0);
            } else {
                if (mInputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                    // For delay players the empty view runs first; the blank "no records" state
                    // below is then applied for every player type.
                    showEmptyView();
                }
                if (superSwipePresenter != null) {
                    superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.no_record_video, R.string.detail_videos_no_records, -1, -1);
                }
            }

            ToastUtils.showToast(mActivity, "视频已删除");
            // Delay deletions notify CallbackRegistry listeners; all other types notify
            // ControlEventManager listeners.
            if (mInputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                CallbackRegistry.getInstance().notifyListeners();
            } else {
                ControlEventManager.getInstance().notifyListeners();
            }
        }
    }

    @Override
    public void showCloudPackageFreeAcceptDialog() {
        // Only shows the dialog when a free-package model exists. Orientation changes are blocked
        // while the dialog is open.
        final CloudPackageFreeModel cloudPackageFreeModel = mVideoDetailPresenter.getOutputData().getCloudPackageFreeModel();
        mVideoDetailPresenter.getOutputData().setCanChangeOrientation(false);
        if (cloudPackageFreeModel != null) {
            DialogFactory.showCloudExperienceDialog(mActivity, cloudPackageFreeModel.getSaveDay(), cloudPackageFreeModel.getServiceDay(), new TwoButtonListener() {
                @Override
                public void onFirstBtnClick() {
                    // 打开H5购买页
                    Intent intent = ActivityIntents.webViewWithShareSnIntent(mActivity, cloudPackageFreeModel.getH5_url_buy(), "", 1, false, mInputData.getExtraSetting().getSn());
                    mActivity.startActivity(intent);
                    // Either button re-enables orientation changes, so a dialog dismissed by a
                    // button never leaves the lock on.
                    mVideoDetailPresenter.getOutputData().setCanChangeOrientation(true);
                }

                @Override
                public void onSecondBtnClick() {
                    mVideoDetailPresenter.getOutputData().setCanChangeOrientation(true);
                }
            }, true).show();
            // 刷新云Banner
            mVideoDetailPresenter.loadMoreData();
            // Runs right after the dialog is shown, not after a button press, so the cloud banner
            // refreshes while the dialog is still open.
            ObserverRegistry.getInstance().notifyListeners();
        }
    }

    /**
     * 编辑模式——事件透传底部按钮——下载个数要根据底部逻辑判定
     */
    @Override
    public void showEditModel(FragmentTypeHolder fragmentTypeHolder) {
        // Entering edit mode always starts from an empty selection. openEditModel then adds the
        // current video if it is selectable.
        fragmentType = fragmentTypeHolder.getFragmentType();
        adapter.getItems().clear();

        adapter.setFragmentType(fragmentTypeHolder.getFragmentType());
        openEditModel();
    }

    /**
     * 切换日期——需要单独拉取时间列表
     */
    @Override
    public void changeDate(String date_cn) {
        // Cancels in-flight requests on the shared OkHttp manager before loading another day's
        // list.
        OkhttpManagerSingleton.getInstance().getOkhttpManager().cancel();
        List<VideoDateModel> dateList = mVideoDetailPresenter.getOutputData().getDateList();
        if ((mInputData.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD
                || mInputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD)
                && CollectionUtils.isNotEmpty(dateList)) {
            // For example, days ["", "12", "13"] and a date_cn matching the "13" entry select
            // position 1, because the blank entry is skipped. A date_cn that matches no entry
            // leaves the selector unchanged.
            int position = 0;
            for (int i = 0; i < dateList.size(); i++) {
                // Only entries with a day have a label, so only they count for the position.
                if (StringUtils.isBlank(dateList.get(i).getDay())) {
                    continue;
                }
                if (date_cn.equals(dateList.get(i).getDate_cn())) {
                    dateSelectorTopView.updateSelection(position);
                    break;
                }
                position++;
            }
        }
        // The list for the date is loaded for every player type, not only the ones whose selector
        // was updated above.
        loadVideoListData(date_cn);
    }

    /**
     * 隐藏底部半屏
     */
    public void hideHalfFragment() {

    }

    /**
     * 清空列表数据
     */
    @Override
    public void clearData() {
        // Only the adapter is cleared; the output's video list is kept.
        adapter.clearItemsAndRefresh();
    }

    /**
     * Rebuilds the selection from the output's video list, not from the adapter list. With an
     * empty or null output list it returns before clearing, which leaves any previous selection in
     * place.
     */
    private void setItemOnSelectAll(boolean actionSelectAll) {
        List<VideoInfoModel> videoList = mVideoDetailPresenter.getOutputData().getVideoList();
        if (CollectionUtils.isEmpty(videoList)) {
            return;
        }
        adapter.getItems().clear();
        if (actionSelectAll) {
            List<VideoInfoModel> all = mVideoDetailPresenter.getOutputData().getVideoList();
            adapter.getItems().addAll(all);
            if (fragmentType == DetailHalfSizeFragmentType.TYPE_1_DOWNLOAD_HALF_FRAGMENT) {
                // 在缓存的数据中，滤除已经在缓存过的数据
                List<VideoInfoModel> downloadVideos = getDownloadVideoList();
                // 把延时的失败的录像数据去除，不能选择
                List<VideoInfoModel> list = getDelayFailedList();

                // 过滤掉不可下载的
                adapter.getItems().removeAll(downloadVideos);
                // In download mode, downloaded or queued videos and unfinished delay recordings
                // are removed after the add-all, so "all" means all selectable items.
                adapter.getItems().removeAll(list);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 通过下载对象创建视频模型对象，用于和列表中的视频比对
     *
     * @param downloadModel
     * @return
     */
    private VideoInfoModel createVideoInfoFromDownloadModel(VideoDownloadModel downloadModel) {
        // Rebuilds a model from the download id prefix so that indexOf can match it against list
        // entries. For example, "trid_abc" sets trid "abc", and "crid_x" and "drid_x" both set
        // crid "x". Any other id yields a model with no id set.
        VideoInfoModel model = new VideoInfoModel();
        String vid = downloadModel.getVideoId();
        if (vid.startsWith("crid_")) {
            model.setCrid(vid.substring("crid_".length()));
        } else if (vid.startsWith("drid_")) {
            model.setCrid(vid.substring("drid_".length()));
        } else if (vid.startsWith("trid_")) {
            model.setTrid(vid.substring("trid_".length()));
        }
        return model;
    }

    /**
     * 获取延时录像中未录完或录制中的Item，不可选，不允许下载
     *
     * @return
     */
    private List<VideoInfoModel> getDelayFailedList() {
        // Returns an empty list for every non-delay player, so the download filters only apply to
        // delay recordings.
        List<VideoInfoModel> list = new ArrayList<>();
        if (mInputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                VideoInfoModel videoInfoModel = adapter.getDataList().get(i);

                if (VideoInfoUtils.isRecordFinished(videoInfoModel) || VideoInfoUtils.isRecording(videoInfoModel))
                    list.add(videoInfoModel);
            }
        }
        return list;
    }

    /**
     * 获取云播放器中已经在缓存列表中的videoList
     *
     * @return
     */
    private List<VideoInfoModel> getDownloadVideoList() {
        // Collects list entries that match either a valid download or any download task. The
        // manager's lists are copied into new lists before iterating.
        List<VideoInfoModel> videosTmp = new ArrayList<>();
        List<VideoDownloadModel> validList = new ArrayList<>();
        validList.addAll(ThinDownloadManager.getInstance().getValidDownloads());
        List<VideoDownloadModel> list = new ArrayList<>();
        list.addAll(ThinDownloadManager.getInstance().getAllTasks());
        if (CollectionUtils.isNotEmpty(validList)) {
            for (VideoDownloadModel downloadModel : validList) {
                VideoInfoModel andModel = createVideoInfoFromDownloadModel(downloadModel);
                int index = adapter.getDataList().indexOf(andModel);
                if (index >= 0) {
                    videosTmp.add(adapter.getDataList().get(index));
                }
            }
        }
        if (CollectionUtils.isNotEmpty(list)) {
            for (VideoDownloadModel downloadModel : list) {
                VideoInfoModel andModel = createVideoInfoFromDownloadModel(downloadModel);
                int index = adapter.getDataList().indexOf(andModel);
                // A video present in both manager lists is added only once.
                if (index >= 0 && !videosTmp.contains(adapter.getDataList().get(index))) {
                    videosTmp.add(adapter.getDataList().get(index));
                }
            }
        }
        return videosTmp;
    }

    /**
     * 重置底部编辑按钮文案
     */
    private void openEditModel() {
        // Shows the selector's operate banner, computes how many items can be selected, sets the
        // default selection and opens the bottom edit bar.
        dateSelectorTopView.showOperateBanner(true);
        VideoInfoModel currentPlayingModel = mVideoDetailPresenter.getOutputData().getVideoInfo();

        int total = adapter.getItemCount();
        if (fragmentType == DetailHalfSizeFragmentType.TYPE_1_DOWNLOAD_HALF_FRAGMENT) {
            // 无对应云录记录 跟 已下载
            List<VideoInfoModel> videosTmp = getDownloadVideoList();
            List<VideoInfoModel> delayList = getDelayFailedList();
            // For example, 10 items with 3 already downloaded and 2 unfinished delay recordings
            // give a selectable total of 5.
            total = total - videosTmp.size() - delayList.size();

            // The playing video is preselected for download only if it is in the list and is
            // neither downloaded nor an unfinished delay recording.
            if (adapter.getDataList().contains(currentPlayingModel)
                    && !videosTmp.contains(currentPlayingModel)
                    && !delayList.contains(currentPlayingModel)) {
                int start_ts = adapter.getDataList().indexOf(currentPlayingModel);
                if (!adapter.getItems().contains(currentPlayingModel)) {
                    // 默认选中当前视频播放，但是下载的不加
                    adapter.getItems().add(adapter.getDataList().get(start_ts));
                }
            }
        } else {
            // 删除的时候默认勾选当前视频
            if (adapter.getDataList().contains(currentPlayingModel) && !adapter.getItems().contains(currentPlayingModel)) {
                // In delete mode the playing video is preselected whenever it is in the list.
                adapter.getItems().add(currentPlayingModel);
            }
        }
        // The bottom bar gets the live selection list and the same listener as the date selector.
        detailBottomView.showEdit(fragmentType, adapter.getItems(), total, videoOperateListener);
    }

    /**
     * 关闭编辑模式
     */
    private void closeEditModel() {
        // Only the bars change; fragmentType and the selection are left as they are.
        detailBottomView.hideEdit();
        // 开启时间列表显示
        dateSelectorTopView.showOperateBanner(false);
    }

    /**
     * 确认删除数据
     */
    private void confirmDeleteItems() {
        // Does nothing with an empty selection. The dialog message depends on the player type:
        // delay recordings get their own text.
        final int size = adapter.getItems().size();
        if (size > 0) {
            int msgId = R.string.ask_to_delete_cloud_video_from_cloud;
            if (mVideoDetailPresenter.getOutputData().getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                msgId = R.string.ask_to_delete_delay_video_from_cloud;
            }
            DialogFactory.showCloudDeleteDialog(mActivity, size, msgId, new TwoButtonListener() {
                @Override
                public void onFirstBtnClick() {

                }

                @Override
                public void onSecondBtnClick() {
                    // Only the second button deletes. The delete commands are started before the
                    // edit bars close.
                    deleteItems();
                    closeEditModel();
                }
            }, false).show();
        }
    }

    /**
     * 删除选中视频
     */
    private void deleteItems() {
        // Collects the rid of each selected video for the current player type and skips empty
        // ones.
        List<VideoInfoModel> videoItems = adapter.getItems();
        List<String> ridList = new ArrayList<>();
        PlayerType playerType = mVideoDetailPresenter.getOutputData().getPlayerType();
        for (VideoInfoModel videoInfoModel : videoItems) {
            String rid = VideoInfoUtils.getRidByPlayerType(videoInfoModel, mVideoDetailPresenter.getOutputData().getPlayerType());
            if (StringUtils.isNotEmpty(rid)) {
                ridList.add(rid);
            }
        }

        // Only cloud and delay players send a delete command; other types send nothing.
        if (playerType == PlayerType.PLAYER_TYPE_CLOUD) {
            DeleteVideosCommand deleteVideosCommand = new DeleteVideosCommand(mVideoDetailPresenter.getOutputData(), ridList);
            deleteVideosCommand.check();
        } else if (playerType == PlayerType.PLAYER_TYPE_DELAY) {
            DeleteVideosAltCommand deleteVideosAltCommand = new DeleteVideosAltCommand(mVideoDetailPresenter.getOutputData(), ridList);
            deleteVideosAltCommand.check();
        }
    }

    /**
     * 确认下载
     */
    private void confirmDownload() {
        // Needs a non-empty selection and a network connection; a network type of 0 shows the
        // connection-error toast.
        if (CollectionUtils.isEmpty(adapter.getItems())) {
            return;
        }

        // 判断网络
        int type = NetworkUtils.getNetworkType(mActivity);
        if (type == 0) {
            ToastUtils.showToast(mActivity, R.string.netConnectError);
            return;
        }

        checkDownloadPermission();
    }

    /**
     * 确认录像列表下载，后台开始吧
     */
    private void downloadSelectedItems() {
        // Checks the selection again because this also runs from the permission callback path.
        if (CollectionUtils.isEmpty(adapter.getItems())) {
            return;
        }

        if (NetworkUtils.isWifi(mActivity)) {
            ToastUtils.showToast(mActivity, R.string.net_wifi_download_tip);
        } else {
            ToastUtils.showToast(mActivity, R.string.net_wifi_download_tip);
        }

        // Downloads start before the edit bars close, from a copy of the current selection.
        startDownloadTaskInBackground();
        closeEditModel();
    }

    /**
     * 在后台开始下载视频
     */
    private void startDownloadTaskInBackground() {
        List<VideoInfoModel> videoList = new ArrayList<>();
        videoList.addAll(adapter.getItems());
        if (CollectionUtils.isEmpty(videoList)) {
            return;
        }

        // startLoading is called on the download manager before the batch is queued.
        ThinDownloadManager.getInstance().startLoading();
        ThinDownloadManager.getInstance().downloadInBackground(videoList, mActivity);
    }

    /**
     * 存储权限检测
     */
    public void checkDownloadPermission() {
        // Android reports rationale as false both before the first request and after a permanent
        // denial. The stored preference flag tells these two cases apart: if it is already set,
        // the settings dialog is shown instead of a new request.
        if (PermissionUtils.hasSelfPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || PermissionUtils.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 已经授予权限或需要向用户说明
            SystemPreferenceTools.setAutoPlayEnabled(mActivity, true);
            // 申请权限
            StoragePermissionHelper.downloadWithPermission(this);
        } else {
            // 权限未授予
            if (!SystemPreferenceTools.isAutoPlayEnabled(mActivity)) {
                // 首次申请权限
                SystemPreferenceTools.setAutoPlayEnabled(mActivity, true);
                // 申请权限
                StoragePermissionHelper.downloadWithPermission(this);
            } else {
                showNeverAskDialog();
            }
        }
    }

    /**
     * 有存储权限时开始下载
     */
    public void downloadItems() {
        // Rechecks the storage permission before downloading and toasts the never-ask text when it
        // is missing.
        if (!PermissionUtils.hasSelfPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showToast(mActivity, R.string.permission_never_ask);
        } else {
            downloadSelectedItems();
        }
    }

    /**
     * Continues the permission request without showing any rationale first.
     */
    public void onPermissonRationale(PermissionRequest request) {
        request.proceed();
    }

    public void onPermissionRequestDeny() {
        ToastUtils.showToast(mActivity, R.string.permission_never_ask);
    }

    /**
     * Forwards the result to StoragePermissionHelper after the base class has handled it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    public void onPermissionNeverAsk() {
        ToastUtils.showToast(mActivity, R.string.permission_never_ask);
    }

    /**
     * 双按钮对话框
     */
    public void showNeverAskDialog() {
        // The second button opens this app's system settings page. The result code it uses is not
        // handled in onActivityResult.
        DialogFactory.showAuthorityDialog(mActivity,
                getResources().getString(R.string.permission_storage),
                new TwoButtonListener() {
                    @Override
                    public void onFirstBtnClick() {
                    }

                    @Override
                    public void onSecondBtnClick() {
                        Intent intent = ActivityIntents.appDetailsSettingsIntent(getContext());
                        startActivityForResult(intent, REQUEST_CODE_APP_SETTING);
                    }
                }, true).show();
    }


    /**
     * 从设备设置页或H5页返回后刷新数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes notify ObserverRegistry listeners and reload through the presenter when it is
        // set. Result codes and data are ignored.
        if(requestCode == REQUEST_CODE_IPC_SETTING){
            ObserverRegistry.getInstance().notifyListeners();
            if (mVideoDetailPresenter != null) {
                mVideoDetailPresenter.loadMoreData();
            }
        }else if(requestCode == REQUEST_CODE_CLOUD_WEBVIEW){
            ObserverRegistry.getInstance().notifyListeners();
            if (mVideoDetailPresenter != null) {
                mVideoDetailPresenter.loadMoreData();
            }
        }
    }


    /**
     * Callbacks shared by the date selector and the bottom edit bar.
     */
    public interface VideoOperateListener {
        void onSelectAllChanged(boolean isSelectedAll);

        void onEditClose();

        void onEditConfirm();
    }

    /**
     * Gives every cell left, right and bottom spacing, and a top spacing only in the first row, so
     * rows are separated by one bottom gap.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing; // 列间距
        private int spanCount; // 对应col数

        public SpacingItemDecoration(int spacing, int spanCount) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            // With a span count of 2, positions 0 and 1 get top spacing and position 2 gets 0.
            if (position < spanCount) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }
}
