/*
 * Base for detail DAOs that load video data on a pool thread and then start follow-up requests.
 * startPlay and resumePlay rebuild or reset the output data and start a job that runs the subclass
 * syncData, records the outcome in the loaded and succeeded flags, and wakes waiters on this
 * object's monitor. setInputData, in another job, waits on that monitor until loading is done,
 * posts a video info or failure event, and then runs the subclass runTasks.
 */
package com.sohu.sohuipc.player.dao.operation;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ThreadPoolUtils;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.tracking.CommandNetExecutor;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.holder.DataTypeIndexTextHolder;
import com.sohu.sohuipc.player.holder.DetailDataTypeHolder;
import com.sohu.sohuipc.player.holder.StringIntHolder;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RemoteDetailDao extends BaseDetailDao {

    protected VideoInfoModel videoInfo;

    /**
     * Set by startLoading so that only one load job starts until release or resumePlay clears it.
     */
    protected AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Becomes true when the load job finishes; setInputData waits on this object while it is
     * false.
     */
    protected AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * Result of the last syncData call, which setInputData reads to choose between the video info
     * event and a failure event.
     */
    protected AtomicBoolean succeeded = new AtomicBoolean(false);

    @Override public void startPlay(AbsPlayerInputData inputData) {
        super.startPlay(inputData);

        initData(inputData);

        startLoading();
    }

    /**
     * With existing output data, the flags are cleared and the input video kept by initData is
     * copied again as the current video, so the same output data is reloaded. Otherwise the DAO
     * starts fresh as in startPlay, and only that path uses the argument.
     */
    @Override public void resumePlay(AbsPlayerInputData inputData) {
        if (outputData != null) {
            loading.set(false);
            loaded.set(false);
            succeeded.set(false);
            if (videoInfo != null) {
                setVideoInfo(null);
                copyVideoInfo(videoInfo);
            } else {
                outputData.setPlayingVideo(null);
            }
            startLoading();

        } else {
            release();
            initData(inputData);
            startLoading();
        }
    }

    private void startLoading() {
        // compareAndSet turns a second call into a no-op while a load is pending, so syncData runs
        // once per reset.
        if (loading.compareAndSet(false, true)) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override public void run() {
                    boolean result = syncData(videoInfo, outputData);
                    // The failure event, the flag updates and notifyAll happen inside the monitor,
                    // so a waiter in setInputData sees loaded and succeeded together when it
                    // wakes.
                    synchronized (RemoteDetailDao.this) {
                        if (!result) {
                            postEvent(new StringIntHolder("", -1));
                        }
                        succeeded.set(result);
                        loaded.set(true);
                        RemoteDetailDao.this.notifyAll();
                    }

                }

            });

        }
    }

    protected abstract boolean syncData(VideoInfoModel videoInfo, PlayerOutputData detailOutputData);

    @Override public void setInputData(AbsPlayerInputData playerInputData) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override public void run() {
                //加锁保证video info已被ready
                synchronized (RemoteDetailDao.this) {
                    // If loading already finished, the wait is skipped, so a call made after the
                    // load completes does not block.
                    if (!loaded.get()) {
                        try {
                            RemoteDetailDao.this.wait();
                        } catch (InterruptedException e) {
                            LogUtils.e("IPC_PLAYER", e);
                        }
                    }

                }

                if (!succeeded.get()) {
                    LogUtils.d("IPC_PLAYER", "loadDetailData success " + outputData.getPlayerType() + " os tid "
                            + android.os.Process.myTid());

                    // For card playback with no current video, a code is chosen. It is the failed
                    // status itself when that is 23 or 38, 100 when a card record exists with a
                    // status other than 1, 101 when the status is 1 but there are no blocks, and
                    // -1 otherwise.
                    if (outputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD && outputData.getVideoInfo() == null) {
                        if (outputData.getPlayDataFailedstatus() == 23) {
                            postEvent(new DataTypeIndexTextHolder(VideoDetailDataType.DATA_TYPE_10_CARD_RECORD_LIST, "",
                                    23));

                        } else if (outputData.getPlayDataFailedstatus() == 38) {
                            postEvent(new DataTypeIndexTextHolder(VideoDetailDataType.DATA_TYPE_10_CARD_RECORD_LIST, "",
                                    38));

                        } else if (outputData.getCardVideoRecord() != null
                                && outputData.getCardVideoRecord().getCardStatus() != 1) {
                            postEvent(new DataTypeIndexTextHolder(VideoDetailDataType.DATA_TYPE_10_CARD_RECORD_LIST, "",
                                    100));

                        } else if (outputData.getCardVideoRecord() != null
                                && outputData.getCardVideoRecord().getCardStatus() == 1 && CollectionUtils
                                .isEmpty(outputData.getCardVideoRecord().getCardVideoBlocks())) {
                            postEvent(new DataTypeIndexTextHolder(VideoDetailDataType.DATA_TYPE_10_CARD_RECORD_LIST, "",
                                    101));
                        } else {
                            postEvent(new DataTypeIndexTextHolder(VideoDetailDataType.DATA_TYPE_10_CARD_RECORD_LIST, "",
                                    -1));
                        }
                        // a failed card playback ends here without running the follow-up tasks
                        return;
                    } else {
                        // Other failures post a video info event with code -1 and still go on to
                        // run the follow-up tasks.
                        postEvent(new DataTypeIndexTextHolder(VideoDetailDataType.DATA_TYPE_0_VIDEO_INFO, "", -1));
                    }
                } else {
                    sendVideoInfoEvent();
                }

                // CommandNetExecutor is set inactive for the duration of runTasks and active again
                // after it returns.
                CommandNetExecutor.getInstance().setActive(false);
                runTasks(outputData);
                CommandNetExecutor.getInstance().setActive(true);
            }
        });

    }

    protected abstract void runTasks(PlayerOutputData outputData);

    private void sendVideoInfoEvent() {
        // The flag is set only while posting and cleared right after, so each call that finds it
        // clear posts one DetailDataTypeHolder.
        if (outputData.getOutputMidData().getIsEventSendedDataType0().compareAndSet(false, true)) {
            postEvent(new DetailDataTypeHolder(VideoDetailDataType.DATA_TYPE_0_VIDEO_INFO));
        }
        outputData.getOutputMidData().getIsEventSendedDataType0().set(false);
    }

    /**
     * The input video is kept in videoInfo so that resumePlay can copy it again; permission and
     * date come from the input's extra settings.
     */
    protected void initData(AbsPlayerInputData ipcData) {
        videoInfo = ipcData.getVideo();
        outputData = new PlayerOutputData(ipcData.getPlayerType());
        outputData.setPermission(ipcData.getExtraSetting().getPermission());
        outputData.setCurrentDate_cn(ipcData.getExtraSetting().getDate_cn());
        copyVideoInfo(videoInfo);
    }

    /**
     * Copies selected fields into a fresh model and also stores the camera serial and name on the
     * output data.
     */
    private void copyVideoInfo(VideoInfoModel videoInfo) {
        VideoInfoModel videoItemModel = new VideoInfoModel();
        videoItemModel.setCrid(videoInfo.getCrid());
        videoItemModel.setDrid(videoInfo.getDrid());
        videoItemModel.setTrid(videoInfo.getTrid());
        videoItemModel.setSn(videoInfo.getSn());
        videoItemModel.setCameraName(videoInfo.getCameraName());
        videoItemModel.setUrl(videoInfo.getUrl());
        videoItemModel.setStartTime(videoInfo.getStartTime());
        videoItemModel.setImageUrl(videoInfo.getImageUrl());
        videoItemModel.setUserDrm(videoInfo.isUserDrm());
        videoItemModel.setPkgArgs(videoInfo.getPkgArgs());
        outputData.setVideoInfo(videoItemModel);

        outputData.setCameraSn(videoInfo.getSn());
        outputData.setCameraName(videoInfo.getCameraName());

    }

    @Override
    public PlayerOutputData getOutputData() {
        return outputData;
    }

    @Override
    public synchronized void release() {
        LogUtils.d("IPC_PLAYER", "clearData()");

        videoInfo = null;

        if (outputData != null) {
            outputData.setDestroyed(true);
        }

        loading.set(false);

        loaded.set(false);

        succeeded.set(false);

    }

    @Override public void setVideoInfo(VideoInfoModel videoInfoModel) {
        outputData.setPlayingVideo(videoInfoModel);
        outputData.setVideoInfo(videoInfoModel);
    }

}
