/*
 * Presents the delayed-mode detail page by handling success, fail and empty result events from
 * EventBus and updating the detail view. The main result kinds are cloud package info and
 * delayed-mode dynamic messages, with a success-only case for free cloud acceptance. All handlers
 * read the shared output data of the data source and copy its permission into the input data's
 * camera setting model. The constructor registers with three singletons and onDestroy unregisters
 * from all three, so the two must be paired. onChanged and refresh only raise update flags on the
 * output data and load nothing themselves.
 */
package com.sohu.sohuipc.rtpplayer.presenter;

import android.content.Context;

import com.sohu.sohuipc.control.listener.ControlEventManager;
import com.sohu.sohuipc.control.listener.Refreshable;
import com.sohu.sohuipc.control.b.ChangeObserver;
import com.sohu.sohuipc.control.b.ObserverRegistry;
import com.sohu.sohuipc.rtpplayer.dao.RtpPlayerDataSource;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpCloudPackageInfoCommand;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpErrorType;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoDetailDataType;
import com.sohu.sohuipc.rtpplayer.dao.presenter.DynMessagePresenter;
import com.sohu.sohuipc.rtpplayer.dao.presenter.RtpSettingDao;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailEmptyEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailFailEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailSuccessEvent;
import com.sohu.sohuipc.rtpplayer.factory.RtpViewFactory;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuipc.rtpplayer.ui.playerview.RtpDetailView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rtp详情页的presenter
 */
public class RtpDetailPresenter implements ChangeObserver, Refreshable, RtpDelayPresenter {
    /**
     * Held only for the presenter's lifetime; onDestroy sets it to null.
     */
    private Context context;

    /**
     * Source of the output data that every event handler reads and flags; the constructor casts
     * the passed data source to this type.
     */
    private DynMessagePresenter dataProvider;
    private RtpSettingDao model;
    private RtpDetailView view;
    /**
     * Receives permission values copied from the output data, so the caller's input object sees
     * the latest permission; setInputData replaces it.
     */
    private RtpPlayerInputData inputData;
    /**
     * True after delayed-mode messages load successfully, false after an empty result.
     */
    private boolean messageLoaded;  // 历史消息是否已加载


    public RtpDetailPresenter(Context context, RtpPlayerDataSource dataSource, RtpSettingDao setting, final RtpPlayerInputData inputData) {
        this.context = context;
        this.model = setting;
        // Throws ClassCastException unless the data source is a DynMessagePresenter.
        this.dataProvider = (DynMessagePresenter) dataSource;
        this.inputData = inputData;
        // Each of these three registrations is undone in onDestroy; without that call, the
        // singletons keep a reference to this presenter.
        EventBus.getDefault().register(this);
        ObserverRegistry.getInstance().register(this);
        ControlEventManager.getInstance().register(this);
    }

    public void setView(RtpDetailView view) {
        this.view = view;
    }

    /**
     * MAIN thread mode makes EventBus deliver the event on the UI thread, so the view can be
     * touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(RtpVideoDetailSuccessEvent event) {
        RtpVideoDetailDataType type = event.getDataType();
        switch (type) {
            //云套餐
            case DATA_TYPE_1_RTP_CLOUD_PACKAGE_INFO:
                view.showEmptyView();
                break;
            // rtp免费云接受完成
            case DATA_TYPE_7_RTP_CLOUD_PACKAGE_FREE_ACCEPT:
                view.showCloudPackageFreeAcceptDialog();
                break;
            //RTP延时模式动态
            case DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE:
            case DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE_LOAD_MORE:
                // Syncs the freshly loaded permission into the input data before the view receives
                // the new message list.
                inputData.getCameraSettingModel().setPermission(
                        dataProvider.getOutputData().getRtpDynModel().getPermission()); // 刷新权限信息
                messageLoaded = true;
                view.addMessageItemList(dataProvider.getOutputData());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(RtpVideoDetailFailEvent event) {
        RtpVideoDetailDataType type = event.getDataType();
        switch (type) {
            //云套餐
            case DATA_TYPE_1_RTP_CLOUD_PACKAGE_INFO:
                view.showEmptyView();
                break;
            //RTP延时模式动态 加载失败
            case DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE:
            case DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE_LOAD_MORE:
                // Defaults to the no-network error, with a separate load-more variant so the view
                // can tell the two apart.
                RtpErrorType errorType = RtpErrorType.ERROR_TYPE_NO_NETWORK;
                if(type == RtpVideoDetailDataType.DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE_LOAD_MORE){
                    errorType = RtpErrorType.ERROR_TYPE_NO_NETWORK_LOADMORE;
                }
                // Marks the list as failed first; server codes 19, 34 and 35 clear the flag again
                // because each has its own error view instead of a list failure. For example, code
                // 34 ends with CANCEL_SHARE and the flag set back to false.
                dataProvider.getOutputData().setVideoListFailed(true);
                if (event.getErrorCode() == 19) {
                    errorType = RtpErrorType.ERROR_TYPE_USER_NOT_PERMIT;
                    dataProvider.getOutputData().setVideoListFailed(false);
                    // Code 19 writes permission 2 into both the output and the input camera
                    // setting models so they agree.
                    dataProvider.getOutputData().getCameraSettingModel().setPermisson(2);
                    inputData.getCameraSettingModel().setPermission(
                            2);
                }
                //取消分享
                if(event.getErrorCode() == 34){
                    errorType = RtpErrorType.ERROR_TYPE_CANCEL_SHARE;
                    dataProvider.getOutputData().setVideoListFailed(false);
                }
                //相机未绑
                if(event.getErrorCode() == 35){
                    errorType = RtpErrorType.ERROR_TYPE_CAMERA_UNBIND;
                    dataProvider.getOutputData().setVideoListFailed(false);
                }
                view.showErrorView(errorType);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(RtpVideoDetailEmptyEvent event) {
        RtpVideoDetailDataType type = event.getDataType();
        switch (type) {
            //云套餐
            case DATA_TYPE_1_RTP_CLOUD_PACKAGE_INFO:
                view.showEmptyView();
                break;
            //RTP延时模式动态
            case DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE:
                // An empty first page is not a failure, so the flag is cleared before the
                // permission is synced.
                dataProvider.getOutputData().setVideoListFailed(false);
                inputData.getCameraSettingModel().setPermission(
                        dataProvider.getOutputData().getRtpDynModel().getPermission());
                // Permission 0 leads to the cloud package check through stopPlayback; any other
                // value shows the not-permitted error.
                if (inputData.getCameraSettingModel().getPermission()
                        == 0) {
                    messageLoaded = false;
                    stopPlayback();
                } else {
                    view.showErrorView(RtpErrorType.ERROR_TYPE_USER_NOT_PERMIT);
                }

                break;
            //RTP延时模式动态 加载更多无数据
            case DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE_LOAD_MORE:
                // Load-more returned nothing, but the view still receives the current output data.
                messageLoaded = false;
                view.addMessageItemList(getOutputData());
                break;
            default:
                break;
        }
    }


    @Override
    public void startPlayback() {
        dataProvider.destroy();
    }

    @Override
    public void setInputData(RtpPlayerInputData inputData) {
        this.inputData = inputData;
        dataProvider.release();
    }

    public void refresh2() {
        // Reloads the dynamic messages starting from the last timestamp the data provider kept.
        dataProvider.reloadWithLastTs();
    }

    @Override
    public void stopPlayback() {
        // Builds a cloud package info command over the shared output data and runs its check.
        new RtpCloudPackageInfoCommand(dataProvider.getOutputData()).check();

    }

    @Override
    public void setPlayerType(RtpPlayerType type) {
    }

    @Override
    public void onStart() {
        // Replaces any view given through setView with the detail container view that the factory
        // returns for the current player type.
        view = (RtpDetailView) RtpViewFactory.getView(inputData.getRtpPlayerType(),
                RtpViewFactory.RtpViewType.VIEW_TYPE_DETAIL_CONTAINER_VIEW);
    }


    @Override
    public void onDestroy() {
        // Clears references and unregisters from all three event sources registered in the
        // constructor.
        context = null;
        EventBus.getDefault().unregister(this);
        view = null;
        ObserverRegistry.getInstance().unregister(this);
        ControlEventManager.getInstance().unregister(this);

    }

    @Override
    public RtpPlayerOutputData getOutputData() {
        return dataProvider.getOutputData();
    }

    @Override
    public void onChanged() {
        // Sets a flag only; whoever reads the output data decides when to refetch the cloud
        // package.
        dataProvider.getOutputData().setUpdateCloudPackage(true);
    }

    @Override
    public void refresh() {
        // Flags the video list data for update without triggering a load here.
        dataProvider.getOutputData().setUpdateVideoListData(true);
    }

    public boolean isMessageLoaded() {
        return messageLoaded;
    }
}
