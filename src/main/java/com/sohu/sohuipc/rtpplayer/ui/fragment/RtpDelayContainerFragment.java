/*
 * Fragment that shows a camera's delay-recording screen as one vertical list: a shoot-status row,
 * a cloud-package row, then a video title row and rows of recorded videos. The detail presenter
 * pushes data in through the RtpDetailView callbacks, and each callback inserts or replaces rows
 * in the adapter. A single Handler drives timed work: a one-second appointment countdown and a
 * one-shot recheck of status and video list three seconds later. setPresenter must run before
 * onResume, and setInputData must run after onViewCreated, because both presenter and RecyclerView
 * are used without null checks.
 */
package com.sohu.sohuipc.rtpplayer.ui.fragment;

import static com.sohu.sohuipc.rtpplayer.model.enums.RtpDelayItemType.DELAY_ITEM_TYPE_CLOUD;
import static com.sohu.sohuipc.rtpplayer.model.enums.RtpDelayItemType.DELAY_ITEM_TYPE_DEMO_VIDEO;
import static com.sohu.sohuipc.rtpplayer.model.enums.RtpDelayItemType.DELAY_ITEM_TYPE_SHOOT;
import static com.sohu.sohuipc.rtpplayer.model.enums.RtpDelayItemType.DELAY_ITEM_TYPE_VIDEO;
import static com.sohu.sohuipc.rtpplayer.model.enums.RtpDelayItemType.DELAY_ITEM_TYPE_VIDEO_TITLE;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.DelaySetModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpDelayStatus;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpErrorType;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoDetailDataType;
import com.sohu.sohuipc.rtpplayer.model.RtpDelayListItem;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpDelayItemType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayDetailPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;
import com.sohu.sohuipc.rtpplayer.ui.adapter.RtpDelayListAdapter;
import com.sohu.sohuipc.rtpplayer.ui.playerview.RtpDetailView;
import com.sohu.sohuipc.system.TimeFormatUtils;
import com.sohu.sohuipc.ui.fragment.BaseFragment;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RtpDelayContainerFragment extends BaseFragment implements RtpDetailView {

    private static final String TAG = "RtpDelayContainerFragment";

    private static final int SPAN_COUNT = 3;

    /**
     * 组件
     */
    private Activity mActivity;

    /**
     * view
     */
    private RecyclerView recyclerView;
    private SuperSwipeRefreshLayout mSuperSwipeRefreshLayout;
    private SuperSwipePresenter superSwipePresenter;
    private LinearLayoutManager mLayoutManager;

    /**
     * data
     */
    private RtpDelayDetailPresenter rtpDetailPresenter;
    private RtpPlayPresenter rtpPlayPresenter;
    private RtpDelayListAdapter adapter;
    private RtpPlayerInputData mInputData;

    /**
     * Seconds left before an appointment recording starts; counted down by mAppointmentRunnable
     * and reset to 0 in onPause.
     */
    private long appoitmentLeftTime = 0;

    /**
     * handler
     */
    private Handler mHandler = new Handler();
    /**
     * Posted by checkDelayRecordStatusAfter3Sec to ask for the delay status again after 3000 ms.
     */
    private Runnable mDelayStatusRunnable = new Runnable() {
        @Override
        public void run() {
            rtpDetailPresenter.startDelayStatusPolling();
        }
    };
    /**
     * Posted together with mDelayStatusRunnable so the cloud package is fetched again after the
     * same 3000 ms delay.
     */
    private Runnable mUpdateDelayVideoList = new Runnable() {
        @Override
        public void run() {
            rtpDetailPresenter.requestCloudPackage();
        }
    };

    /**
     * Ticks once per second; it stops rescheduling itself only when checkDelayStart reports true
     * for the remaining time.
     */
    private Runnable mAppointmentRunnable = new Runnable() {
        @Override
        public void run() {
            appoitmentLeftTime--;
            LogUtils.d(TAG, " mAppointmentRunnable " + appoitmentLeftTime);
            if (!rtpDetailPresenter.checkDelayStart(appoitmentLeftTime)) { //查询到点结果，没有到点，则接着走
                mHandler.postDelayed(this, 1000L);
            }
        }
    };

    // ==================== 生命周期 begin ====================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rtp_delay_container, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initListener();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels status polling and the countdown while hidden; the counter is zeroed so a later
        // appointment status starts a new countdown.
        mHandler.removeCallbacks(mDelayStatusRunnable);
        mHandler.removeCallbacks(mAppointmentRunnable);
        appoitmentLeftTime = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status is only requested once a delay setting model exists, since the shoot row needs
        // it.
        if (null != rtpDetailPresenter.getOutputData().getDelaySetModel()) {
            rtpDetailPresenter.requestDelayStatus();
        }

        //需要重新获取录制列表
        if (rtpDetailPresenter.getOutputData().isUpdateVideoListData()) {
            rtpDetailPresenter.requestCloudPackage();
            // Clears the flag so later resumes skip the refetch until something sets it again.
            rtpDetailPresenter.getOutputData().setUpdateVideoListData(false);
        }
    }

    // ==================== 生命周期 end ====================

    // ==================== init begin ====================

    private void initView(View view) {

        /*********recyclerView*********/
        recyclerView = (RecyclerView) view.findViewById(R.id.vw_recyclerView_rtp_delay_detail);

        /*********mSuperSwipeRefreshLayout*********/
        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.ssl_rtp_delay_detail);
        // Drives the list's loading, retry, empty and no-more states for the swipe layout.
        superSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);

        /*********设置recyclerView布局*********/
        mLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void initListener() {
        // The retry button on the error state reloads through loadData.
        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Casts the delay presenter, so any other RtpDelayPresenter type throws ClassCastException
     * here.
     */
    public void setPresenter(RtpDelayPresenter rtpDelayPresenter, RtpPlayPresenter rtpPlayPresenter) {
        rtpDetailPresenter = (RtpDelayDetailPresenter) rtpDelayPresenter;
        this.rtpPlayPresenter = rtpPlayPresenter;
    }

    /**
     * Shows the loading state, then hands the stored input data back to the presenters to restart
     * the request chain.
     */
    private void loadData() {
        showLoadingView();

        // 清除（播放错误时），开始播放
        if (rtpDetailPresenter.getOutputData().isPlayFailed()) {
            // Playback is restarted only when the previous attempt failed.
            rtpPlayPresenter.setInputData(mInputData);
        }

        rtpDetailPresenter.setInputData(mInputData);
    }

    // ==================== init end ====================

    @Override
    public void setInputData(RtpPlayerInputData inputData) {
        // Each call drops the old adapter and binds a new empty one; mActivity comes from onAttach
        // and recyclerView from onViewCreated.
        this.mInputData = inputData;

        List<RtpDelayListItem> list = new ArrayList<>();
        adapter = new RtpDelayListAdapter(list, mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onBackKey() {
        return false;
    }

    @Override
    public boolean isGuideShown() {
        return false;
    }

    @Override
    public void showGuide() {
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRtpPlayDataSuccess() {
    }

    @Override
    public void onRtpPlayDataFailed() {

    }

    @Override
    public void onRecording(boolean isRecording) {
    }

    @Override
    public void onVoiceCalling(boolean isCalling) {

    }

    // ==================== RtpDetailView begin ====================

    public void clearData() {
        adapter.clearItemsAndRefresh();
    }

    @Override
    public void showLoadingView() {
        superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
    }

    @Override
    public void showErrorView(RtpErrorType errorType) {
        superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_RETRY,
                R.drawable.no_network, R.string.netConnectError,
                R.string.net_connect_error_trylocal, R.string.net_refresh);

        // Besides the retry view, a toast is shown when the network type lookup returns 0.
        if (NetworkUtils.getNetworkType(mActivity.getApplicationContext()) == 0) {
            ToastUtils.showToast(mActivity, R.string.netConnectError);
        }
    }

    @Override
    public void showEmptyView() {
        // Empty state used for viewers without owner permission and an empty video list.
        superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK,
                R.drawable.no_works, R.string.rtp_delay_no_works, -1, -1);
    }

    @Override
    public void showCloudPackageFreeAcceptDialog() {
    }

    //延时状态
    @Override
    public void addDelayStatusItem(RtpPlayerOutputData outputData) {
        // The row and the status are read from the presenter's output data, not from the
        // parameter; an existing shoot row is replaced in place, otherwise it goes to the top.
        RtpDelayListItem item = new RtpDelayListItem(DELAY_ITEM_TYPE_SHOOT, rtpDetailPresenter.getOutputData());
        int shootPosition = adapter.findPositionOfType(DELAY_ITEM_TYPE_SHOOT);
        RtpDelayStatus rtpDelayStatus = rtpDetailPresenter.getOutputData().getDelayStatus();
        DelaySetModel delaySetModel = rtpDetailPresenter.getOutputData().getDelaySetModel();

        if (shootPosition >= 0) {
            adapter.replaceItem(item, shootPosition);
        } else {
            adapter.addItem(item, 0);
        }

        // Scrolls to the top so the status row, always at position 0 here, is visible.
        recyclerView.scrollToPosition(0);

        switch (rtpDelayStatus) {
            // Once ready, the pending three-second check is turned into an immediate cloud package
            // refresh, done only once per flag.
            case STATUS_READY: {
                if (rtpDetailPresenter.getOutputData().isCheckDelayStatusAfter3Sec()) {
                    rtpDetailPresenter.getOutputData().setCheckDelayStatusAfter3Sec(false);
                    rtpDetailPresenter.requestCloudPackage();
                }
            }
            break;
            // Transitional states schedule a recheck and return early, so no toast is shown.
            case STATUS_WAITING_START:
            case STATUS_WAITING_STOP: {
                checkDelayRecordStatusAfter3Sec();
                return;
            }

            case STATUS_APPOINTMENT: {

                // The countdown starts from the absolute record length and drops by one per 1000
                // ms tick. For example, 90 ends after about 90 ticks unless checkDelayStart stops
                // it first. A countdown already running is restarted, not doubled.
                appoitmentLeftTime = Math.abs(delaySetModel.getRecordLength());
                mHandler.removeCallbacks(mAppointmentRunnable);
                mHandler.postDelayed(mAppointmentRunnable, 1000L);

                // The toast shows the same absolute record length, formatted as a duration.
                String format = TimeFormatUtils.formatDuration(Math.abs(delaySetModel.getRecordLength()));
                String content = String.format(mActivity.getResources().getString(R.string.rtp_delay_remain_time_for_recording), format);
                ToastUtils.showToast(mActivity, content);
            }
            break;
            case STATUS_STARTED:
                ToastUtils.showToast(mActivity, R.string.rtp_delay_cloud_recording);
                break;
            default:
                break;
        }

    }

    @Override
    public void addCloudPackageItem(RtpPlayerOutputData outputData) {
        // Replaces an existing cloud row; otherwise inserts it right after a shoot row at position
        // 0, or at the top. For example [SHOOT, TITLE] becomes [SHOOT, CLOUD, TITLE].
        RtpDelayListItem item = new RtpDelayListItem(DELAY_ITEM_TYPE_CLOUD, rtpDetailPresenter.getOutputData());
        int position = adapter.findPositionOfType(DELAY_ITEM_TYPE_CLOUD);
        if (position >= 0) {
            adapter.replaceItem(item, position);
        } else {
            // Relies on the adapter's view type for a row matching the enum ordinal.
            if (adapter.getItemViewType(0) == DELAY_ITEM_TYPE_SHOOT.ordinal()) {
                adapter.addItem(item, 1);
            } else {
                adapter.addItem(item, 0);
            }

        }
    }

    public void addAbnormalItemList(RtpPlayerOutputData outputData) {

    }

    @Override
    public void addMessageItemList(RtpPlayerOutputData outputData) {

    }

    @Override
    public void addDelayItemList(RtpPlayerOutputData outputData) {
        // Rebuilds the list: header rows before the video title are kept, old video rows are
        // dropped, and new ones are appended.
        List<VideoInfoModel> videoInfoModelList = outputData.getVideoList();
        List<RtpDelayListItem> list;

        // 只保留视频标题之前的item
        int size = adapter.findPositionOfType(DELAY_ITEM_TYPE_VIDEO_TITLE);
        if (size >= 0) {
            // subList returns a view backed by the list from getDataList, so adds and removes
            // through list also change that backing list.
            list = adapter.getDataList().subList(0, size);
        } else {
            list = adapter.getDataList();
        }

        //播放结束
        rtpDetailPresenter.stopPlayback();

        // A null or empty video list shows the empty view to non-owners; owners instead get a demo
        // video section.
        if (!CollectionUtils.isNotEmpty(videoInfoModelList)) {
            if (rtpDetailPresenter.getOutputData().getCameraSettingModel().getPermission() != 0) { //不是主人
                showEmptyView();
                return;
            }
            // ========== add demo video ==========

            // remove cloud item
            int i = 0;
            // Removes only the first cloud row found, so the demo section sits directly under the
            // status row.
            for (; i < list.size(); i++) {
                RtpDelayListItem item = list.get(i);
                if (item.getItemType() == RtpDelayItemType.DELAY_ITEM_TYPE_CLOUD) {
                    list.remove(i);
                    break;
                }
            }

            // add video list title
            list.add(new RtpDelayListItem(DELAY_ITEM_TYPE_VIDEO_TITLE, rtpDetailPresenter.getOutputData()));

            // add demo video item
            RtpDelayListItem demoVideo = new RtpDelayListItem(DELAY_ITEM_TYPE_DEMO_VIDEO, rtpDetailPresenter.getOutputData());
            // The demo video is wrapped in a one-element list because rows hold their videos as
            // lists.
            List<VideoInfoModel> list1 = new ArrayList<>();
            list1.add(rtpDetailPresenter.getOutputData().getDemoVideo());
            demoVideo.setVideoList(list1);
            list.add(demoVideo);
        } else {
            // A non-empty list cannot yield null here, so addAll always receives rows.
            List<RtpDelayListItem> list1 = getVideoDetailItemList(videoInfoModelList);
            list.addAll(list1);

        }
        adapter.replaceItems(list);

        // All videos arrive in one call, so the list is put into the no-more state with no paging.
        superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
    }

    /**
     * Returns null for a null or empty input; otherwise a title row followed by rows of two
     * videos. With 5 videos: i=0 takes 0..2, i=2 takes 2..4, and i=4 fails 6<5 and takes 4..5,
     * giving rows of 2, 2 and 1 plus the title, 4 items in all.
     */
    public List<RtpDelayListItem> getVideoDetailItemList(List<VideoInfoModel> videoInfoModelList) {
        if (CollectionUtils.isEmpty(videoInfoModelList)) {
            return null;
        }

        List<RtpDelayListItem> list = new ArrayList<>();
        list.add(new RtpDelayListItem(DELAY_ITEM_TYPE_VIDEO_TITLE, rtpDetailPresenter.getOutputData()));

        // 每个item放两个视频
        for (int i = 0; i < videoInfoModelList.size(); i += 2) {
            RtpDelayListItem item = new RtpDelayListItem(DELAY_ITEM_TYPE_VIDEO, rtpDetailPresenter.getOutputData());
            if (i + 2 < videoInfoModelList.size()) {
                // Each row holds a subList view of the caller's list, not a copy.
                item.setVideoList(videoInfoModelList.subList(i, i + 2));
            } else {
                item.setVideoList(videoInfoModelList.subList(i, videoInfoModelList.size()));
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Only a delay-status change is handled; it redraws position 0, where addDelayStatusItem
     * places the shoot row.
     */
    public void updateDetailItem(RtpVideoDetailDataType rtpVideoDetailDataType) {
        switch (rtpVideoDetailDataType) {
            case DATA_TYPE_0_RTP_DELAY_STATUS:
                adapter.notifyItemChanged(0);
                break;
            default:
                break;
        }
    }

    // ==================== RtpDetailView end ====================

    // ==================== utils begin ====================

    private void checkDelayRecordStatusAfter3Sec() {
        // The flag makes the recheck one-shot: it is cleared before scheduling, so repeated
        // waiting statuses do not queue extra runnables until it is set again.
        if (rtpDetailPresenter.getOutputData().isCheckDelayStatusAfter3Sec()) {
            rtpDetailPresenter.getOutputData().setCheckDelayStatusAfter3Sec(false);
            //3秒后再次查询延时状态和录制列表
            mHandler.postDelayed(mDelayStatusRunnable, 3 * 1000);
            mHandler.postDelayed(mUpdateDelayVideoList, 3 * 1000);
        }
    }

    // ==================== utils end ====================

}
