/*
 * One tab of the cloud-or-card player, with the player, time scale and recording list. onMVPCreate
 * finds the views and registers them under the tab's player type before the base class builds the
 * presenters. loadData then rereads the input, wires the presenters into the controller and the
 * list, subscribes to the bus, and starts playback. Bus events received afterwards either advance
 * to the next video or show a play error. Orientation changes go to the host activity, which owns
 * the full-screen switch.
 */
package com.sohu.sohuipc.player.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.sensor.OrientationManager.Side;
import com.sohu.sohuipc.player.factory.ViewFactory;
import com.sohu.sohuipc.player.holder.EmptyHolder;
import com.sohu.sohuipc.player.holder.StringIntHolder;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.ui.activity.CloudAndCardPlayerActivity;
import com.sohu.sohuipc.player.ui.view.FinalVideoLayout;
import com.sohu.sohuipc.player.ui.view.PlayerMainView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.ui.view.TimeScaleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云存/卡存播放Fragment: one tab of CloudAndCardPlayerActivity (its layout id, cloudFragment or
 * cardFragment, picks the activity's cloud or card input), with the time scale and the recordings
 * list under the player.
 */
public class CloudAndCardPlayerFragment extends PlayerFragment {

    /**
     * Child fragment declared in this tab's layout, so it is found through the child fragment
     * manager rather than the activity's.
     */
    private DetailContainerFragment mDetailContainerFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_player, container, false);
    }

    /**
     * Registers the views under this tab's player type, where the presenters look them up.
     */
    @Override
    protected void onMVPCreate(Bundle savedInstanceState, View rootView) {
        // Read here as well as in loadData, because the player type used as the registry key below
        // comes from this input.
        mInputVideo = getInputParam();
        mFinalVideoLayout = (FinalVideoLayout) rootView.findViewById(R.id.video_detail_video_layout);
        mPlayerMainView = (PlayerMainView) rootView.findViewById(R.id.player_main);
        mediaControllerView = (MediaControllerView) rootView.findViewById(R.id.video_detail_media_controller);
        timeScaleView = (TimeScaleView) rootView.findViewById(R.id.time_scale_view);
        mBottomLayout = (FrameLayout) rootView.findViewById(R.id.video_detail_bottom_layout);
        mDetailContainerFragment = (DetailContainerFragment) getChildFragmentManager()
                .findFragmentById(R.id.video_detail_container_fragment);

        ViewFactory.setView(mInputVideo.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_MEDIACONTROLLERVIEW, mediaControllerView);
        ViewFactory.setView(mInputVideo.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_PLAYER_MAIN, mPlayerMainView);
        ViewFactory.setView(mInputVideo.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_TIME_SCALE_VIEW, timeScaleView);
        ViewFactory.setView(mInputVideo.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_DETAIL_CONTAINER_VIEW, mDetailContainerFragment);
    }

    private AbsPlayerInputData getInputParam() {
        CloudAndCardPlayerActivity activity = (CloudAndCardPlayerActivity) mActivity;
        // Any tab whose id is not cardFragment gets the cloud input, so a third id would silently
        // behave as the cloud tab; the cast assumes this fragment is only hosted by
        // CloudAndCardPlayerActivity.
        return getId() == R.id.cardFragment ? activity.getCardInputParam() : activity.getCloudInputParam();
    }

    /**
     * Takes the activity's current input, builds the presenters, hands them to the controller and
     * the list, then starts loading the recording and the list; the answers come on the bus, so
     * both listen before the loading starts.
     */
    @Override
    public void loadData() {
        // Reread so each load uses the input the activity holds now, not the one captured when the
        // view was created.
        mInputVideo = getInputParam();
        super.loadData();
        // The presenters exist only after super.loadData, so the controller and the list can be
        // given them only from this point on.
        mediaControllerView.setPresenter(mPlayPresenter, mDetailPresenter);
        mDetailContainerFragment.setInputData(mInputVideo);
        mDetailContainerFragment.setVideoDetailPresenter(mDetailPresenter);
        mDetailPresenter.registerBus();
        // EventBus throws if the same subscriber registers twice, and loadData can run more than
        // once, so the check keeps repeated loads safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Started only after both bus registrations, so answers posted while playback starts are
        // not lost.
        mPlayPresenter.startPlay(mInputVideo);
        mDetailPresenter.setInputData(mInputVideo);
    }

    /**
     * The tab does not switch to full screen itself; the host activity hides the other parts of
     * its screen.
     */
    @Override
    protected void changeMobileOrientation(Side side) {
        ((CloudAndCardPlayerActivity) mActivity).setFullScreenMode(side);
    }

    /**
     * An EmptyHolder on the bus asks the tab to go to the next video; MAIN delivers it on the UI
     * thread, where the presenter touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(EmptyHolder event) {
        mPlayPresenter.playNextVideo();
    }

    /**
     * Shows the error text and number carried by the event through the play presenter, again on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(StringIntHolder event) {
        mPlayPresenter.showPlayError(event.getText(), event.getCount());
    }
}
