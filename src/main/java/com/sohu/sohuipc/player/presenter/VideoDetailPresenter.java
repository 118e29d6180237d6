/*
 * Connects the player's data source to the detail list, the media controller and the standalone
 * time scale view for one player type. initViews (also run by start) gets each view from
 * ViewFactory using the input data's player type, and createPlayerController picks the playback
 * presenter. Results reach the presenter only while it is registered on the default EventBus: the
 * handlers run on the main thread, read the shared PlayerOutputData from the data source and push
 * items, empty or error states, and time slots into the views. The handlers use the views and
 * playerController without null checks, so those must be set first, and destroy drops the views
 * and stops event delivery.
 */
package com.sohu.sohuipc.player.presenter;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.model.AbnormalTimeSlot;
import com.sohu.sohuipc.model.RecordTimeSlot;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.PlayerDao;
import com.sohu.sohuipc.player.dao.PlayerDataMapper;
import com.sohu.sohuipc.player.factory.PresenterFactory;
import com.sohu.sohuipc.player.factory.ViewFactory;
import com.sohu.sohuipc.player.holder.DataTypeHolder;
import com.sohu.sohuipc.player.holder.DataTypeIndexTextHolder;
import com.sohu.sohuipc.player.holder.DetailDataTypeHolder;
import com.sohu.sohuipc.player.holder.FragmentTypeHolder;
import com.sohu.sohuipc.player.holder.LabelHolder;
import com.sohu.sohuipc.player.model.DetailItem;
import com.sohu.sohuipc.player.model.MotionBlock;
import com.sohu.sohuipc.player.model.VideoDateModel;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.enums.DetailItemType;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.viewinterface.DetailListView;
import com.sohu.sohuipc.player.ui.viewinterface.IMediaControllerView;
import com.sohu.sohuipc.player.util.VideoInfoUtils;
import com.sohu.sohuipc.ui.view.TimeScaleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDetailPresenter implements PlayerDataPresenter {
    /**
     * Set by initViews and cleared by destroy; the event handlers call it unchecked, so events are
     * handled only between those two calls.
     */
    private DetailListView detailContainerView;
    private PlayerDao dataSource;
    private PlayerDataMapper dataLoader;
    /**
     * Its player type decides most branches in the handlers; setInputData replaces it.
     */
    private AbsPlayerInputData inputData;
    private IMediaControllerView mediaController;
    /**
     * Set only by createPlayerController; the seek-after-load and delete handling call it, so it
     * must exist before those events arrive.
     */
    private PlayerView playerController;
    private TimeScaleView timeScaleView;

    public VideoDetailPresenter(PlayerDao dataSource, PlayerDataMapper dataLoader, AbsPlayerInputData inputData) {
        this.dataSource = dataSource;
        this.dataLoader = dataLoader;
        this.inputData = inputData;
    }

    @Override
    public void createPlayerController(PlayerType playerType) {
        playerController = PresenterFactory.getPlayPresenter(playerType);
    }

    @Override
    public void initViews() {
        // All three lookups use the player type current at this moment; setInputData does not
        // fetch them again if the type changes.
        detailContainerView = (DetailListView) ViewFactory.getView(inputData.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_DETAIL_CONTAINER_VIEW);
        mediaController = (IMediaControllerView) ViewFactory.getView(inputData.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_MEDIACONTROLLERVIEW);
        timeScaleView = (TimeScaleView) ViewFactory.getView(inputData.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_TIME_SCALE_VIEW);
    }

    @Override
    public void destroy() {
        // The references are dropped before unregistering, so an event already being delivered at
        // this point would find null views.
        detailContainerView = null;
        mediaController = null;
        timeScaleView = null;
        unregisterBus();
    }

    @Override
    public void release() {
        dataSource.release();
    }

    @Override
    public void setInputData(AbsPlayerInputData inputData) {
        this.inputData = inputData;
        // Clears the list before the data source receives the new input, so the rows of the old
        // input are gone before new results post events; initViews must have run, or
        // detailContainerView is null here.
        detailContainerView.clearData();
        dataSource.setInputData(inputData);
    }


    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    public void registerBus() {
        // The default EventBus throws if the same subscriber registers twice, so the check makes
        // repeated calls harmless; unregisterBus has no such guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void selectVideo(String streamId) {
        dataSource.setStreamId(streamId);
    }

    public void reloadVideoList() {
        // Both time scales show loading here; the DATA_TYPE_12 branches of the success, failure
        // and empty handlers hide it again, after which stop is called on the data source.
        mediaController.getTimeScaleView().showLoad();
        timeScaleView.showLoad();
        dataSource.stop();
    }

    public void loadMoreData() {
        // Only calls pause on the data source; the empty-date-list case for non-card players is
        // the caller in this class.
        dataSource.pause();
    }

    public PlayerOutputData getOutputData() {
        return dataSource.getOutputData();
    }

    // The forms the player screens call.

    public PlayerOutputData getPlayerOutputData() {
        // Same result as getOutputData, kept for the player screens.
        return getOutputData();
    }

    public void start() {
        // Builds the views only; registerBus is a separate call and must also be made for results
        // to arrive.
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventUpdateDetailDatas(DetailDataTypeHolder dataTypeHolder) {
        // Each data type reads its result from dataSource.getOutputData(), which the data source
        // filled before posting.
        switch (dataTypeHolder.getDataType()) {
            case DATA_TYPE_1_CLOUD_TIPS: {
                // The delay player always gets its banner at the top; other players show the empty
                // view when there are no dates and get the cloud banner otherwise.
                if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                    DetailItem item = new DetailItem(DetailItemType.DETAIL_ITEM_DELAY_CLOUD_BANNER, dataSource.getOutputData());
                    detailContainerView.insertDetailItem(item, 0);
                } else {
                    if (CollectionUtils.isEmpty(dataSource.getOutputData().getDateList())) {
                        detailContainerView.showEmptyView();
                    } else {
                        DetailItem item = new DetailItem(DetailItemType.DETAIL_ITEM_CLOUD_BANNER, dataSource.getOutputData());
                        detailContainerView.insertDetailItem(item, 0);
                    }
                }
            }
            break;
            case DATA_TYPE_2_DATE_LIST: {
                DetailItem item = new DetailItem(DetailItemType.DETAIL_ITEM_VIDEO_SELECTOR, dataSource.getOutputData());
                String currentDateCn = dataSource.getOutputData().getCurrentDate_cn();
                VideoDateModel currentDateModel = dataSource.getOutputData().getCurrentDateModel();
                // With no chosen date, the last date in the list is used: for dates [d1, d2, d3]
                // that is d3. An empty list leaves the switch without inserting the selector.
                if (currentDateModel == null) {
                    // fall back to the last date in the list
                    List<VideoDateModel> list = dataSource.getOutputData().getDateList();
                    if (CollectionUtils.isNotEmpty(list)) {
                        currentDateModel = list.get(list.size() - 1);
                    } else {
                        break;
                    }
                }
                // Writes the chosen date back so the output data and the selector show the same
                // date.
                dataSource.getOutputData().setCurrentDate_cn(currentDateModel.getDate_cn());
                item.setSelectDate(currentDateModel.getDate_cn());
                detailContainerView.insertDetailItem(item, 0);
            }
            break;
            case DATA_TYPE_3_VIDEO_LIST: {
                List<VideoInfoModel> videoInfoModels = dataSource.getOutputData().getVideoList();
                // Copies the permission from the result into the input settings before any other
                // work, including on the early exit below.
                inputData.getExtraSetting().setPermission(dataSource.getOutputData().getPermission());
                if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                    // An empty delay list shows the no-work state and the empty view and breaks
                    // out, which also skips the pending seek and the list update.
                    if (CollectionUtils.isEmpty(videoInfoModels)) {
                        mediaController.displayRetryOrLimitedState(MediaControllerView.RetryAction.ERROR_DELAY_NO_WORK, false);
                        detailContainerView.showEmptyView();
                        break;
                    } else {
                        DetailItem item = new DetailItem(DetailItemType.DETAIL_ITEM_VIDEO_SELECTOR, dataSource.getOutputData());
                        detailContainerView.insertDetailItem(item, 0);
                    }
                }
                if (dataSource.getOutputData().isWaitVideoListAfterSeek()) {
                    // The flag is cleared before the seek so the seek runs once, to the time
                    // scale's current time.
                    dataSource.getOutputData().setWaitVideoListAfterSeek(false);
                    playerController.seekToPosition(timeScaleView.getCurrentTime(), ActionFrom.ACTION_FROM_SELECT_VIDEO);
                }

                // Rows are added after any selector was inserted at position 0.
                detailContainerView.addDetailItemList(videoInfoModels);
            }
            break;
            case DATA_TYPE_4_DELETE_VIDEOS:
                List<VideoInfoModel> videoInfoModels = dataSource.getOutputData().getVideoList();
                List<String> deleteVideos = dataSource.getOutputData().getDeleteVideos();
                // The next video is picked before the removal loop below edits the video list.
                VideoInfoModel nextVideoInfo = findNextVideo(deleteVideos);
                // 更新videoinfos列表
                Iterator<VideoInfoModel> iterator = videoInfoModels.iterator();
                while (iterator.hasNext()) {
                    VideoInfoModel videoInfoModel = iterator.next();
                    // Matching uses the id chosen for the current player type, the same one
                    // findNextVideo uses.
                    if (deleteVideos.contains(VideoInfoUtils.getRidByPlayerType(videoInfoModel, inputData.getPlayerType()))) {
                        iterator.remove();
                    }
                }
                String currentVideoRid = VideoInfoUtils.getRidByPlayerType(dataSource.getOutputData().getVideoInfo(), inputData.getPlayerType());
                List<VideoInfoModel> currentVideoList = dataSource.getOutputData().getCurrentPlayingVideoList();
                // If nothing is left to play, playback stops, the current video is cleared, and
                // the retry state matches the player type.
                if (CollectionUtils.isEmpty(currentVideoList)) {
                    // 当前videos列表没有数据了
                    playerController.stopVideoPlayer2(PlayerCloseType.TYPE_STOP_PLAY);
                    dataSource.setVideoInfo(null);
                    if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                        mediaController.displayRetryOrLimitedState(MediaControllerView.RetryAction.ERROR_DELAY_NO_WORK, false);
                    } else {
                        mediaController.displayRetryOrLimitedState(MediaControllerView.RetryAction.ERROR_EMPTY_CURRENT_DATE, false);
                    }
                } else {
                    // Playback moves only if the current video was deleted. With playing list [A,
                    // B, C, D], current B and deletions B and C, findNextVideo gives D; if it
                    // gives null, the last element of the playing list is used.
                    if (deleteVideos.contains(currentVideoRid)) {
                        if (nextVideoInfo == null) {
                            nextVideoInfo = currentVideoList.get(currentVideoList.size() - 1);
                        }
                        playerController.onVideoChanged(dataSource.getOutputData().getVideoInfo(), nextVideoInfo, ActionFrom.ACTION_FROM_NEXT_VIDEO);
                    }
                }
                // For the cloud player the stream id becomes the current date's day and the
                // loading path runs; getCurrentDateModel must be non-null here.
                if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
                    dataSource.setStreamId(dataSource.getOutputData().getCurrentDateModel().getDay());
                    reloadVideoList();
                }
                // The pruned list and true mark a successful delete; the failure handler passes
                // null and false.
                detailContainerView.updateListAfterDelete(videoInfoModels, true);
                break;
            case DATA_TYPE_5_CLOUD_PACKAGE_FREE_ACCEPT:
                detailContainerView.showCloudPackageFreeAcceptDialog();
                break;
            case DATA_TYPE_9_CARD_MOTIONS_LIST: {
                // Each block becomes one abnormal slot ending at start plus length times 1000;
                // start 10000 with length 5 gives end 15000. The same list is given to both time
                // scales.
                List<MotionBlock> motionBlocks = getOutputData().getCardMotionList();
                if (CollectionUtils.isNotEmpty(motionBlocks)) {
                    List<AbnormalTimeSlot> list = new ArrayList<>();
                    for (MotionBlock block : motionBlocks) {
                        AbnormalTimeSlot timeSlot = new AbnormalTimeSlot();
                        timeSlot.setStartTime(block.getStart());
                        timeSlot.setEndTime(block.getStart() + block.getLength() * 1000);
                        list.add(timeSlot);
                    }
                    timeScaleView.setAbnormalData(list);
                    mediaController.getTimeScaleView().setAbnormalData(list);
                }
            }
            break;
            case DATA_TYPE_12_CLOUD_MOTIONS_LIST: {
                // Same conversion as the card case, but into record slots.
                List<MotionBlock> motionBlocks = getOutputData().getCloudMotionList();
                VideoInfoModel currentVideoInfo = dataSource.getOutputData().getVideoInfo();
                if (CollectionUtils.isNotEmpty(motionBlocks)) {
                    List<RecordTimeSlot> list = new ArrayList<>();
                    for (MotionBlock block : motionBlocks) {
                        RecordTimeSlot recordTimeSlot = new RecordTimeSlot();
                        recordTimeSlot.setStartTime(block.getStart());
                        recordTimeSlot.setEndTime(block.getStart() + block.getLength() * 1000);
                        list.add(recordTimeSlot);
                    }
                    timeScaleView.setRecordData(list);
                    mediaController.getTimeScaleView().setRecordData(list);
                    // The first non-empty result moves both scales to the current video's start
                    // time and sets the flag; later results only refresh the position. The current
                    // video must be non-null when blocks exist.
                    if (!getOutputData().isInitCloudPosition()) {
                        getOutputData().setInitCloudPosition(true);
                        timeScaleView.updateScalePosition(currentVideoInfo.getStartTime());
                        mediaController.getTimeScaleView().updateScalePosition(currentVideoInfo.getStartTime());
                    } else {
                        timeScaleView.refreshScalePosition();
                        mediaController.getTimeScaleView().refreshScalePosition();
                    }
                }
                // Loading is hidden even when there are no blocks, ending the indicator shown by
                // reloadVideoList.
                timeScaleView.hideLoad();
                mediaController.getTimeScaleView().hideLoad();
            }
            break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventRequestFailure(DataTypeIndexTextHolder dataTypeHolder) {
        switch (dataTypeHolder.getDataType()) {
            case DATA_TYPE_1_CLOUD_TIPS:
                // A failure here changes the view only for the cloud player, and only when no
                // dates are loaded yet.
                if (CollectionUtils.isEmpty(dataSource.getOutputData().getDateList())) {
                    if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
                        detailContainerView.showEmptyView();
                    }
                }
                break;
            case DATA_TYPE_2_DATE_LIST:
                detailContainerView.showErrorView(dataTypeHolder.getText(), dataTypeHolder.getCount());
                break;
            case DATA_TYPE_3_VIDEO_LIST:
                // The delay player uses the general error view; other players use the error view
                // for the video list.
                if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                    detailContainerView.showErrorView(dataTypeHolder.getText(), dataTypeHolder.getCount());
                } else {
                    detailContainerView.showVideosErrorView(dataTypeHolder.getText(), dataTypeHolder.getCount());
                }
                break;
            case DATA_TYPE_4_DELETE_VIDEOS:
                detailContainerView.updateListAfterDelete(null, false);
                break;
            case DATA_TYPE_12_CLOUD_MOTIONS_LIST:
                // Clears the loading shown by reloadVideoList so the scales do not keep spinning
                // after a failure.
                timeScaleView.hideLoad();
                mediaController.getTimeScaleView().hideLoad();
                break;
            case DATA_TYPE_10_CARD_RECORD_LIST:
                detailContainerView.showErrorView(dataTypeHolder.getText(), dataTypeHolder.getCount());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventRequestEmpty(DataTypeHolder dataTypeHolder) {
        switch (dataTypeHolder.getDataType()) {
            case DATA_TYPE_1_CLOUD_TIPS:
                detailContainerView.showEmptyView();
                break;
            case DATA_TYPE_2_DATE_LIST:
                // An empty date list shows the empty view only for the card player; other players
                // call loadMoreData instead.
                if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
                    detailContainerView.showEmptyView();
                } else {
                    loadMoreData();
                }
                break;
            case DATA_TYPE_3_VIDEO_LIST:
                // For the delay player an empty list means no work is available. Other players
                // show the empty video list but still run a pending seek, so the flag does not
                // stay set.
                if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                    detailContainerView.showEmptyView();
                    mediaController.displayRetryOrLimitedState(MediaControllerView.RetryAction.ERROR_DELAY_NO_WORK, false);
                } else {
                    detailContainerView.showVideosEmptyView();
                    if (dataSource.getOutputData().isWaitVideoListAfterSeek()) {
                        dataSource.getOutputData().setWaitVideoListAfterSeek(false);
                        playerController.seekToPosition(timeScaleView.getCurrentTime(), ActionFrom.ACTION_FROM_SELECT_VIDEO);
                    }
                }
                break;
            case DATA_TYPE_12_CLOUD_MOTIONS_LIST:
                timeScaleView.hideLoad();
                mediaController.getTimeScaleView().hideLoad();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventLaunchPopView(FragmentTypeHolder fragmentTypeHolder) {
        // Opens the edit mode described by the holder in the detail list.
        detailContainerView.showEditModel(fragmentTypeHolder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventChangeDate(LabelHolder labelHolder) {
        // The list switches its date first; only the cloud player then shows loading and calls
        // stop on the data source.
        detailContainerView.changeDate(labelHolder.getLabel());
        if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
            reloadVideoList();
        }
    }


    /**
     * Returns the first video after the current one in the playing list whose id is not being
     * deleted. Null results when nothing is deleted, when indexOf finds no current video (-1), or
     * when every later video is deleted too.
     */
    private VideoInfoModel findNextVideo(List<String> deleteVideos) {
        if (CollectionUtils.isEmpty(deleteVideos)) {
            return null;
        }
        List<VideoInfoModel> currentVideoList = dataSource.getOutputData().getCurrentPlayingVideoList();
        int index = currentVideoList.indexOf(dataSource.getOutputData().getVideoInfo());
        if (index >= 0) {
            for (index++; index < currentVideoList.size(); index++) {
                VideoInfoModel currentVideoInfo = currentVideoList.get(index);
                if (!deleteVideos.contains(VideoInfoUtils.getRidByPlayerType(currentVideoInfo, inputData.getPlayerType()))) {
                    return currentVideoInfo;
                }
            }
        }
        return null;
    }
}
