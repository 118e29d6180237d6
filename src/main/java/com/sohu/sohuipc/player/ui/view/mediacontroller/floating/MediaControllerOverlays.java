/*
 * Builds the player's overlay layers as static nested controllers, each inflating its own layout,
 * looking up its child views by id in bindViews, setting initial images and visibility in
 * setupViews, and wiring clicks or seek callbacks in bindListeners. The full, card-full and lite
 * panels rearrange their title, speed, seek and play widgets for a given PlayerType. The retry,
 * finish, loading and float-container layers each hold a single screen state. The back layer works
 * out its own visibility from the form and from whether the loading, retry, finish, full or
 * card-full holders of the shared MediaControllerView report themselves visible, and it also hosts
 * eighteen DRM loading stage lines. The progress, volume and light gesture overlays extend
 * AbstractOverlayView directly and clamp fractions into the range 0 to 1 before moving their seek
 * bars.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.floating;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.DraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.base.AnimatedController;
import com.sohu.sohuipc.player.ui.view.mediacontroller.clickholder.MediaControllerViewClickHolder;
import com.sohu.sohuipc.player.ui.view.seekbar.StratifySeekBar;
import com.sohu.sohuipc.player.ui.viewinterface.ContentView;
import com.sohu.sohuipc.player.ui.viewinterface.IViewFormChange;
import com.sohu.sohuipc.ui.view.NewRotateImageView;
import com.sohu.sohuipc.ui.view.TimeScaleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; it only groups the static nested overlay classes, so each one is
 * created separately with a context, an optional parent and an attach flag.
 */
public class MediaControllerOverlays {

    /**
     * 播放器全屏布局
     */
    public static class FullControllerView extends AnimatedController<MediaControllerViewClickHolder.FullControlListener> implements ContentView {
        /**
         * The Title.
         */
        public TextView title;//标题
        /**
         * The Title tip.
         */
        public TextView titleTip;//标题提示
        /**
         * The Play pause.
         */
        public ImageView playPause;//播放暂停按钮
        /**
         * The Seek bar.
         */
        public StratifySeekBar seekBar;//拖动条
        /**
         * The Duration.
         */
        public TextView duration;//时长
        /**
         * The Change speed.
         */
        public ImageView changeSpeed;//变速
        /**
         * The Whole layout.
         */
        public RelativeLayout wholeLayout;//最外层的RelativeLayout
        /**
         * The Voice.
         */
        public ImageView voice;//音量控制
        /**
         * The Player type.
         */
        public PlayerType playerType;

        /**
         * Instantiates a new Full controller view.
         *
         * @param context           the context
         * @param option     the option
         * @param attachToParent the attach to parent
         */
        public FullControllerView(Context context, ViewGroup option, boolean attachToParent) {
            super(context, option, attachToParent);
        }

        @Override
        protected int getLayoutId() {
            // Every id looked up in bindViews must exist in this layout; a missing id leaves its
            // field null, and the later setupViews or bindListeners calls on that field then
            // throw.
            return R.layout.player_full_media_controller;
        }

        @Override
        protected void bindViews() {
            // setupViews and bindListeners dereference these fields, so they depend on this lookup
            // having run first.
            title = (TextView) findView(R.id.tv_full_mc_title);
            titleTip = (TextView) findView(R.id.tv_full_mc_title_tip);
            playPause = (ImageView) findView(R.id.iv_full_mc_play_pause);
            duration = (TextView) findView(R.id.tv_full_mc_play_duration);
            changeSpeed = (ImageView) findView(R.id.iv_full_mc_change_speed);
            seekBar = (StratifySeekBar) findView(R.id.full_seekbar);
            wholeLayout = (RelativeLayout) findView(R.id.rl_full_mc_whole);
            voice = (ImageView) findView(R.id.iv_full_mc_voice);
        }

        @Override
        protected void bindListeners() {
            // bindClicks attaches the listener only when it is a View.OnClickListener, so a
            // listener without that interface leaves these three buttons with no click handling.
            bindClicks(changeSpeed, playPause, voice);
            // The same listener object is handed to the seek bar, so a FullControlListener must
            // also act as the StratifySeekBar's change listener.
            seekBar.setOnSeekBarChangeListener(listener);
        }

        @Override
        protected void setupViews() {
            // Starts with the big 1x speed image; nothing in this class changes it later, so speed
            // changes must set the image on changeSpeed directly.
            changeSpeed.setImageResource(R.drawable.mc_1_times_big_drawable);
        }


        /**
         * 根据播放器的类型设置相应的ui
         *
         * @param playerType the player type
         */
        /**
         * Follows the layout of the whole full-screen panel, as the definition list lays out in it.
         */
        public void setDefinitionLayoutChangeListener(View.OnLayoutChangeListener listener) {
            // A null listener is ignored. Each non-null call adds one more listener to wholeLayout
            // rather than replacing the previous one, so repeated calls stack callbacks.
            if (listener != null) {
                wholeLayout.addOnLayoutChangeListener(listener);
            }
        }

        /**
         * Stores the type and then adjusts only titleTip: the abnormal and fullscreen types hide
         * it, the cloud and delay types set their own label and show it, and any other type leaves
         * the tip as the previous call left it.
         */
        public void setPlayerType(PlayerType playerType) {
            this.playerType = playerType;
            if (this.playerType == PlayerType.PLAYER_TYPE_ABNORML) {
                titleTip.setVisibility(View.GONE);
            }
            if (this.playerType == PlayerType.PLAYER_TYPE_CLOUD) {
                titleTip.setText("云回看");
                titleTip.setVisibility(View.VISIBLE);
            }
            if (this.playerType == PlayerType.PLAYER_TYPE_DELAY) {
                titleTip.setText("延时");
                titleTip.setVisibility(View.VISIBLE);
            }
            if (this.playerType == PlayerType.PLAYER_TYPE_FULLSCREEN) {
                titleTip.setVisibility(View.GONE);
            }
        }

        /**
         * 某些错误类型需要隐藏变速按钮
         *
         * @param errorMode the error mode
         */
        public void hideOnError(int errorMode) {
            // Only these two error modes hide the speed button; other modes leave it as it is.
            // This method never makes the button visible again, so a later recovery has to reset
            // changeSpeed itself.
            if (errorMode == 103 || errorMode == 105) {
                changeSpeed.setVisibility(View.GONE);
            }
        }

        /**
         * 更新播放时间
         *
         * @param currentPosition the current position
         * @param maxDuration     the max duration
         */
        public void setDurationText(String currentPosition, String maxDuration) {
            // Joins two already formatted strings with a slash, so "00:10" and "01:00" show as
            // "00:10/01:00"; no time formatting happens here.
            duration.setText(String.format("%s/%s", currentPosition, maxDuration));
        }

        /**
         * 设置声音图标
         *
         * @param isMuted the is muted
         */
        public void setVoiceIcon(boolean isMuted) {
            // Picks the off or on selector from the flag alone; the mute state itself is not
            // stored in this view.
            if (isMuted) {
                voice.setImageResource(R.drawable.mc_voice_off_selector);
            } else {
                voice.setImageResource(R.drawable.mc_voice_on_selector);
            }
        }


        @Override
        public boolean isRootVisible() {
            // Visibility is judged by whether wholeLayout is in the animatingViews collection
            // inherited from AnimatedController, not by the view's own visibility flag.
            return animatingViews.contains(wholeLayout);
        }

    }

    /**
     * 播放器卡视图布局
     */
    public static class CardFullControllerView extends AnimatedController<MediaControllerViewClickHolder.CardFullControlListener> implements ContentView {
        /**
         * The Title.
         */
        public TextView title;//标题
        /**
         * The Title tip.
         */
        public TextView titleTip;//标题提示
        /**
         * The Change speed.
         */
        public ImageView changeSpeed;//变速
        /**
         * The Voice.
         */
        public ImageView voice;//音量控制
        /**
         * The Time scale.
         */
        public TimeScaleView timeScale;//时间轴
        /**
         * The Whole layout.
         */
        public RelativeLayout wholeLayout;//最外层的RelativeLayout
        /**
         * The Play pause icon.
         */
        public ImageView playPauseIcon;//播放/暂停图标
        /**
         * The Error view.
         */
        public View errorView;//错误提示

        /**
         * Instantiates a new Card full controller view.
         *
         * @param context           the context
         * @param option     the option
         * @param attachToParent the attach to parent
         */
        public CardFullControllerView(Context context, ViewGroup option, boolean attachToParent) {
            super(context, option, attachToParent);
        }

        @Override
        protected int getLayoutId() {
            // A separate layout from the full controller, even though some ids below have the same
            // names.
            return R.layout.player_card_full_media_controller;
        }

        @Override
        protected void bindViews() {
            title = (TextView) findView(R.id.tv_full_card_mc_title);
            titleTip = (TextView) findView(R.id.tv_full_card_mc_title_tip);
            // The speed and voice ids match the full controller's, but they are looked up in this
            // view's own inflated layout, so the two panels' widgets remain distinct objects.
            changeSpeed = (ImageView) findView(R.id.iv_full_mc_change_speed);
            voice = (ImageView) findView(R.id.iv_full_mc_voice);
            timeScale = (TimeScaleView) findView(R.id.tsv_full_time_scale_view);
            wholeLayout = (RelativeLayout) findView(R.id.rl_full_mc_whole);
            playPauseIcon = (ImageView) findView(R.id.iv_full_card_play_pause_icon);
            errorView = findView(R.id.tv_full_card_mc_error);
        }

        @Override
        protected void setupViews() {
            // Puts the time scale into its full-screen mode once, at setup time.
            timeScale.setFullScreenMode();
            changeSpeed.setImageResource(R.drawable.mc_1_times_big_drawable);
            // The speed button starts hidden; only updateForPlayerType with the cloud type makes
            // it visible.
            changeSpeed.setVisibility(View.GONE);
        }

        @Override
        protected void bindListeners() {
            // The time scale and the play/pause icon join the buttons as click targets, so taps on
            // the time axis also reach the CardFullControlListener when it is a click listener.
            // This panel has no seek bar to wire.
            bindClicks(changeSpeed, voice, timeScale, playPauseIcon);
        }

        @Override
        public boolean isRootVisible() {
            // Same membership test as the full controller, applied to this layout's own
            // wholeLayout.
            return animatingViews.contains(wholeLayout);
        }

        /**
         * 设置声音图标
         *
         * @param isMuted the is muted
         */
        public void setVoiceIcon(boolean isMuted) {
            // Chooses the icon from the flag only; the mute state is not kept here.
            if (isMuted) {
                voice.setImageResource(R.drawable.mc_voice_off_selector);
            } else {
                voice.setImageResource(R.drawable.mc_voice_on_selector);
            }
        }

        /**
         * Update for player type.
         *
         * @param playerType the player type
         */
        public void updateForPlayerType(PlayerType playerType){
            // Unlike LiteControllerView, the type is not stored. The cloud type reveals the speed
            // button, title and tip with its label; the card type hides all three; any other type
            // changes nothing.
            if (playerType == PlayerType.PLAYER_TYPE_CLOUD){
                changeSpeed.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                titleTip.setVisibility(View.VISIBLE);
                titleTip.setText("云回看");
            }
            if(playerType== PlayerType.PLAYER_TYPE_CARD){
                changeSpeed.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                titleTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 轻量化播放器
     */
    public static class LiteControllerView extends AnimatedController<MediaControllerViewClickHolder.LiteControlListener> implements ContentView {
        /**
         * The Title.
         */
        public TextView title;//标题
        /**
         * The Title tip.
         */
        public TextView titleTip;//标题提示
        /**
         * The Title switch.
         */
        public TextView titleSwitch;//标题切换
        /**
         * The Play pause.
         */
        public ImageView playPause;//播放暂停按钮
        /**
         * The Fullscreen.
         */
        public ImageView fullscreen;//全屏按钮
        /**
         * The Seek bar.
         */
        public StratifySeekBar seekBar;//拖动条
        /**
         * The Duration.
         */
        public TextView duration;//时长
        /**
         * The Change speed.
         */
        public ImageView changeSpeed;//变速
        /**
         * The Whole layout.
         */
        public FrameLayout wholeLayout;//最外层布局
        /**
         * The Voice.
         */
        public ImageView voice;//音量控制
        /**
         * The Top layout.
         */
        public RelativeLayout topLayout;
        /**
         * The Player type.
         */
        public PlayerType playerType;
        /**
         * The Card play pause.
         */
        public ImageView cardPlayPause;
        /**
         * The Seek bar container.
         */
        public FrameLayout seekBarContainer;
        /**
         * The volume hint area, held down to show the DRM stages.
         */
        public View volumnHintView;

        /**
         * Instantiates a new Lite controller view.
         *
         * @param context           the context
         * @param option     the option
         * @param attachToParent the attach to parent
         */
        public LiteControllerView(Context context, ViewGroup option, boolean attachToParent) {
            super(context, option, attachToParent);
        }

        @Override
        protected int getLayoutId() {
            // Lite layout whose root is a FrameLayout, unlike the RelativeLayout roots of the two
            // full-screen panels, which is why wholeLayout has a different type here.
            return R.layout.player_lite_media_controller;
        }

        @Override
        protected void bindViews() {
            topLayout = (RelativeLayout) findView(R.id.rl_lite_mc_top);
            title = (TextView) findView(R.id.tv_lite_mc_title);
            titleTip = (TextView) findView(R.id.tv_lite_mc_title_tip);
            titleSwitch = (TextView) findView(R.id.tv_lite_mc_title_switch);
            playPause = (ImageView) findView(R.id.iv_lite_mc_play_pause);
            fullscreen = (ImageView) findView(R.id.iv_lite_mc_fullscreen);
            duration = (TextView) findView(R.id.tv_lite_mc_play_duration);
            changeSpeed = (ImageView) findView(R.id.iv_lite_mc_change_speed);
            seekBar = (StratifySeekBar) findView(R.id.lite_seekbar);
            // The cast must match the lite layout's outer view type, which differs from the full
            // panels.
            wholeLayout = (FrameLayout) findView(R.id.rl_lite_mc_whole);
            voice = (ImageView) findView(R.id.iv_lite_mc_voice);
            seekBarContainer = (FrameLayout) findView(R.id.fl_seekbar_container);
            cardPlayPause = (ImageView) findView(R.id.iv_card_play_pause_icon);
            // Only looked up here; this class attaches no listener to it.
            volumnHintView = findView(R.id.v_lite_mc_volumn_hint);
        }

        @Override
        protected void bindListeners() {
            // Six click targets, including titleSwitch and the card play/pause icon, share the
            // listener through bindClicks.
            bindClicks(changeSpeed, playPause, fullscreen, titleSwitch, voice, cardPlayPause);
            // The listener is also the seek bar's change listener, so a LiteControlListener has to
            // serve both roles.
            seekBar.setOnSeekBarChangeListener(listener);
        }

        @Override
        protected void setupViews() {
            // Uses the small 1x speed image, where both full-screen panels use the big one.
            changeSpeed.setImageResource(R.drawable.mc_1_times_small_drawable);
        }

        /**
         * Show play.
         */
        public void showPlay() {
            // Shows the play image on the main button. The card icon is also shown only when the
            // stored type is card; before updateForPlayerType runs, playerType is null and only
            // the main button changes.
            playPause.setImageResource(R.drawable.mc_play_selector);
            if (playerType == PlayerType.PLAYER_TYPE_CARD) {
                cardPlayPause.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Show stop.
         */
        public void showStop() {
            // Mirror of showPlay: in card mode the card icon is removed with GONE while the main
            // button switches to the stop image.
            playPause.setImageResource(R.drawable.mc_stop_selector);//显示暂停
            if (playerType == PlayerType.PLAYER_TYPE_CARD) {
                cardPlayPause.setVisibility(View.GONE);
            }
        }

        /**
         * Update for player type.
         *
         * @param playerType the player type
         */
        public void updateForPlayerType(PlayerType playerType) {
            // The type is stored first because showPlay and showStop read it later to decide about
            // cardPlayPause. Each branch sets its widgets explicitly, and a type with no branch
            // changes nothing.
            this.playerType = playerType;
            // The abnormal type hides only the tip and the title switch, leaving every other
            // widget as it was.
            if (this.playerType == PlayerType.PLAYER_TYPE_ABNORML) {
                titleTip.setVisibility(View.GONE);
                titleSwitch.setVisibility(View.GONE);
            }
            if (this.playerType == PlayerType.PLAYER_TYPE_CARD) {
                // The card label is set but titleTip stays hidden, as it also does for cloud and
                // delay, so the text appears only if something else makes the tip visible.
                titleTip.setText("卡回看");
                titleTip.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                titleSwitch.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the space of the seek bar and main play button
                // in the layout while hiding them, so nearby views do not shift in card mode.
                seekBarContainer.setVisibility(View.INVISIBLE);
                playPause.setVisibility(View.INVISIBLE);
                // cardPlayPause is left alone for the card type; its visibility there comes from
                // showPlay and showStop.
                changeSpeed.setVisibility(View.GONE);
            }
            if (this.playerType == PlayerType.PLAYER_TYPE_CLOUD) {
                titleTip.setText("云回看");
                titleTip.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                titleSwitch.setVisibility(View.GONE);
                // Cloud and delay restore the seek container, play button and speed button that an
                // earlier card setting hid, and hide the card icon, so moving away from card fully
                // reverses it.
                seekBarContainer.setVisibility(View.VISIBLE);
                playPause.setVisibility(View.VISIBLE);
                changeSpeed.setVisibility(View.VISIBLE);
                cardPlayPause.setVisibility(View.GONE);
            }
            // Delay sets the same widgets as cloud; only the label text differs.
            if (this.playerType == PlayerType.PLAYER_TYPE_DELAY) {
                titleTip.setText("延时");
                title.setVisibility(View.GONE);
                titleTip.setVisibility(View.GONE);
                titleSwitch.setVisibility(View.GONE);
                seekBarContainer.setVisibility(View.VISIBLE);
                playPause.setVisibility(View.VISIBLE);
                changeSpeed.setVisibility(View.VISIBLE);
                cardPlayPause.setVisibility(View.GONE);
            }
        }


        /**
         * 更新播放时间
         *
         * @param currentPosition the current position
         * @param maxDuration     the max duration
         */
        public void setDurationText(String currentPosition, String maxDuration) {
            // Same slash join as the full controller; for example "02:00" and "10:00" become
            // "02:00/10:00".
            duration.setText(String.format("%s/%s", currentPosition, maxDuration));
        }

        /**
         * 设置声音图标
         *
         * @param isMuted the is muted
         */
        public void setVoiceIcon(boolean isMuted) {
            // Picks the icon from the flag only; the mute state is not stored.
            if (isMuted) {
                voice.setImageResource(R.drawable.mc_voice_off_selector);
            } else {
                voice.setImageResource(R.drawable.mc_voice_on_selector);
            }
        }

        @Override
        public boolean isRootVisible() {
            // Same membership test on the inherited animatingViews, using the lite FrameLayout.
            return animatingViews.contains(wholeLayout);
        }

    }

    /**
     * 重试布局
     */
    public static class RetryView extends AnimatedController<MediaControllerViewClickHolder.RetryViewOnclickListener> {
        /**
         * The Retry icon.
         */
        public ImageView retryIcon;//重试按钮
        /**
         * The Limit text.
         */
        public TextView limitText;//受限TextView

        /**
         * The Tips layout.
         */
        public LinearLayout tipsLayout;//更新

        /**
         * The Update now text.
         */
        public TextView updateNowText;//立即更新

        /**
         * Set on ACTION_DOWN to whether the touch began on retryIcon and read on ACTION_UP, so a
         * click needs both ends of the gesture on the icon.
         */
        private boolean pressed;

        /**
         * Instantiates a new Retry view.
         *
         * @param context            the context
         * @param option             the option
         * @param attachToParent     the attach to parent
         * @param mediaControllerView the media controller view
         */
        public RetryView(Context context, ViewGroup option, boolean attachToParent, MediaControllerView mediaControllerView) {
            super(context, option, attachToParent);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_retry;
        }

        @Override
        protected void bindViews() {
            retryIcon = (ImageView) findView(R.id.iv_mc_retry);
            limitText = (TextView) findView(R.id.tv_mc_limit_no_record);
            tipsLayout = (LinearLayout) findView(R.id.ll_tips_with_button);
            updateNowText = (TextView) findView(R.id.tv_error_update_now);
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindListeners() {
            // Only updateNowText is wired to the listener here; retryIcon is reached through
            // handleTouch, which calls performClick and so runs whatever click listener the icon
            // has.
            bindClick(updateNowText);
        }

        /**
         * Show icon.
         */
        public void showIcon() {
            // Each of showIcon, showText and showTips leaves exactly one of the three children
            // visible, so any one call switches the retry layer's mode completely.
            retryIcon.setVisibility(View.VISIBLE);
            limitText.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
        }

        /**
         * Show text.
         *
         * @param tip the tip
         */
        public void showText(String tip) {
            retryIcon.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
            limitText.setVisibility(View.VISIBLE);
            limitText.setText(tip);
        }

        /**
         * Show tips.
         */
        public void showTips() {
            retryIcon.setVisibility(View.GONE);
            limitText.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Hit test in screen coordinates: the view's on-screen origin plus its measured size gives
         * the box, and the edges count as inside. For an icon at (100, 200) measuring 48 by 48 the
         * box reaches (148, 248), so a touch at (148, 248) is inside and one at (149, 248) is not.
         * A null view is never hit.
         */
        private boolean isInside(View view, int x, int y) {
            boolean isInside = false;
            if (view != null) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + view.getMeasuredWidth();
                int bottom = top + view.getMeasuredHeight();
                if (y >= top && y <= bottom && x >= left && x <= right) {
                    isInside = true;
                }
            }
            return isInside;
        }

        /**
         * Handle touch.
         *
         * @param ev the ev
         */
        public void handleTouch(MotionEvent ev) {
            // Raw coordinates are used because isInside compares them with getLocationOnScreen,
            // which is also in screen coordinates; view-relative getX and getY would not line up.
            int action = ev.getAction();
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            // Masking removes the pointer-index bits packed into the action value before it is
            // compared with DOWN and UP.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    pressed = isInside(retryIcon, x, y);
                }
                break;
                case MotionEvent.ACTION_UP: {
                    // Leaving the icon and coming back before lifting still counts, since only the
                    // two end points are tested. Moves and cancels fall to the default branch and
                    // leave pressed unchanged until the next DOWN overwrites it.
                    if (pressed && isInside(retryIcon, x, y)) {
                        retryIcon.performClick();
                    }
                }
                break;
                default: {
                }
                break;
            }
        }

        /**
         * 重写父类方法，统一定制
         *
         * @return a boolean
         */
        @Override
        public boolean isRootVisible() {
            // Tests the root view itself, since this layer has no separate outer layout field.
            return animatingViews.contains(rootView);
        }

    }

    /**
     * 结束层布局
     */
    public static class FinishView extends AnimatedController {

        /**
         * The Replay icon.
         */
        public ImageView replayIcon;//重播按钮

        /**
         * Instantiates a new Finish view.
         *
         * @param context           the context
         * @param option     the option
         * @param attachToParent the attach to parent
         * @param mediaControllerView the media controller view
         */
        public FinishView(Context context, ViewGroup option, boolean attachToParent, MediaControllerView mediaControllerView) {
            super(context, option, attachToParent);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_finish;
        }

        @Override
        protected void bindViews() {
            // replayIcon is exposed as a public field; bindListeners attaches nothing and this
            // controller is declared without a listener type, so the icon gets no click handler
            // from this class.
            replayIcon = (ImageView) findView(R.id.iv_mc_replay);
        }

        @Override
        protected void setupViews() {
        }

        @Override
        protected void bindListeners() {

        }

    }

    /**
     * 返回布局
     */
    public static class BackView extends AnimatedController implements IViewFormChange {

        /**
         * Pairs one DRM stage's TextView with its position in stageTexts and a state value, which
         * both initStages and resetStages set to -1.
         */
        private static class StageHolder {

            public TextView text;

            public int index;

            public int state;

        }

        /**
         * Eighteen format string resources, one per stage. The position in this array is the stage
         * index passed to getString, and initStages and setStageText both rely on it holding
         * eighteen entries.
         */
        private static int[] stageTexts = {
            R.string.drm_loading_stage_0,
            R.string.drm_loading_stage_1,
            R.string.drm_loading_stage_2,
            R.string.drm_loading_stage_3,
            R.string.drm_loading_stage_4,
            R.string.drm_loading_stage_5,
            R.string.drm_loading_stage_6,
            R.string.drm_loading_stage_7,
            R.string.drm_loading_stage_8,
            R.string.drm_loading_stage_9,
            R.string.drm_loading_stage_10,
            R.string.drm_loading_stage_11,
            R.string.drm_loading_stage_12,
            R.string.drm_loading_stage_13,
            R.string.drm_loading_stage_14,
            R.string.drm_loading_stage_15,
            R.string.drm_loading_stage_16,
            R.string.drm_loading_stage_17
        };

        /**
         * The Back icon.
         */
        public ImageView backIcon;//返回按钮

        /**
         * Source of the current form and of the other holders whose visibility decides this
         * layer's, and the target of the back click.
         */
        private MediaControllerView mediaControllerView;

        /**
         * Filled by initStages in stageTexts order, so list position i, holder.index and
         * stageTexts[i] all refer to the same stage.
         */
        private List<StageHolder> stageHolders;

        /**
         * Outer stage container; its visibility, together with shown, lets the DRM stages override
         * the normal visibility rules.
         */
        private LinearLayout drmLayout;

        /**
         * The three rows receive stages 0 to 6, 7 to 13 and 14 to 17 respectively.
         */
        private LinearLayout drmLayout1;

        private LinearLayout drmLayout2;

        private LinearLayout drmLayout3;

        private PlayerType playerType;

        /**
         * Becomes true in showStages, and no method here sets it back to false.
         */
        private boolean shown = false;

        /**
         * Instantiates a new Back view.
         *
         * @param context            the context
         * @param option             the option
         * @param attachToParent     the attach to parent
         * @param mediaControllerView the media controller view
         */
        public BackView(Context context, ViewGroup option, boolean attachToParent, MediaControllerView mediaControllerView) {
            super(context, option, attachToParent);
            // The back icon's anonymous click listener reads this field when a click happens
            // rather than when the listener is created, so clicks after construction reach the
            // controller assigned here.
            this.mediaControllerView = mediaControllerView;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_back;
        }

        @Override
        protected void bindViews() {
            backIcon = (ImageView) findView(R.id.iv_mc_back);
            // The back click calls straight into the MediaControllerView instead of a generic
            // listener, which is why bindListeners below stays empty.
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaControllerView.onActivityBack();
                }
            });

            drmLayout = (LinearLayout) findView(R.id.ll_drm_stage_layout);
            drmLayout1 = (LinearLayout) findView(R.id.ll_drm_stage_layout_1);
            drmLayout2 = (LinearLayout) findView(R.id.ll_drm_stage_layout_2);
            drmLayout3 = (LinearLayout) findView(R.id.ll_drm_stage_layout_3);
            // The list is created here, inside bindViews, just before initStages fills it, so
            // setStageText and resetStages work only after binding.
            stageHolders = new ArrayList<StageHolder>();
            initStages();
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindListeners() {

        }

        /**
         * Shows or hides the root at once, without animation, from the same decision as
         * updateFormVisibility.
         */
        public void updateForm(MediaControllerForm form) {
            if (shouldShowForm(form)) {
                setRootVisible(false);
            } else {
                hideRootView(false);
            }
        }

        /**
         * Sets player type.
         *
         * @param playerType the player type
         */
        public void setPlayerType(PlayerType playerType) {
            this.playerType = playerType;
        }

        /**
         * Same decision as updateForm, but the caller chooses whether the change animates.
         */
        public void updateFormVisibility(boolean animate, MediaControllerForm form) {
            if (shouldShowForm(form)) {
                setRootVisible(animate);
            } else {
                hideRootView(animate);
            }
        }

        /**
         * Rules in order: visible DRM stages after showStages win over everything; the lite form
         * never shows this layer; any other form shows it only while at least one of the loading,
         * retry, finish, full or card-full holders reports its root visible. In the full form with
         * only the loading layer up the result is true; once loading hides and no other holder is
         * visible it becomes false.
         */
        private boolean shouldShowForm(MediaControllerForm form) {
            boolean result = true;
            // drm loading 进度层正在展示的时候，任何都能展示
            if (drmLayout.getVisibility() == View.VISIBLE && shown == true) {
                return true;
            }
            //屏蔽轻量化
            if (form == MediaControllerForm.LITE) {
                result = false;
            } else {
                // The holders are queried through the MediaControllerView getters on every call,
                // so the answer reflects their current isRootVisible state rather than a cached
                // value.
                if (mediaControllerView.getLoadingHolder().isRootVisible() || mediaControllerView.getRetryHolder().isRootVisible() || mediaControllerView.getFinishHolder().isRootVisible()
                        || mediaControllerView.getFullControllerHolder().isRootVisible() || mediaControllerView.getCardFullControllerHolder().isRootVisible()) {
                    result = true;
                } else {
                    result = false;
                }
            }

            return result;
        }

        /**
         * Sets stage text.
         *
         * @param index     the index
         * @param errorCode the error code
         */
        public void setStageText(int index, int errorCode) {
            // Indexes outside the eighteen built stages are ignored silently, which also keeps
            // stageTexts[index] in bounds, since both hold eighteen entries.
            if (index < 0 || index >= stageHolders.size()) {
                return;
            }
            StageHolder stageHolder = stageHolders.get(index);
            int format = stageTexts[index];
            // The format gets the stage index and the error code as its two arguments; for example
            // setStageText(4, 7) formats drm_loading_stage_4 with 4 and 7 and replaces only that
            // stage's text, not its state.
            String text = context.getResources().getString(format, index, errorCode);
            stageHolder.text.setText(text);
        }

        private void initStages() {
            // Clearing first keeps the list at eighteen holders whenever stages are built again.
            stageHolders.clear();
            // Eighteen matches the length of stageTexts; a larger bound would overrun the array.
            for (int i = 0; i < 18; ++i) {
                StageHolder stageHolder = new StageHolder();
                // Each view is created from the stored context and starts with "--" in the
                // error-code position until setStageText fills it.
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setGravity(Gravity.CENTER);
                int format = stageTexts[i];
                String text = context.getResources().getString(format, i, "--");
                textView.setText(text);
                stageHolder.text = textView;
                stageHolder.index = i;
                stageHolder.state = -1;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Stages 0 to 6 go to the first row, 7 to 13 to the second and 14 to 17 to the
                // third, giving rows of 7, 7 and 4 views.
                if (i < 7) {
                    drmLayout1.addView(textView, params);
                } else if (i >= 7 && i <= 13) {
                    drmLayout2.addView(textView, params);
                } else {
                    drmLayout3.addView(textView, params);
                }
                // Added in loop order, so list position equals the stage index that setStageText
                // and resetStages use.
                stageHolders.add(stageHolder);
            }
        }

        /**
         * Show stages.
         */
        public void showStages() {
            // Marks the stages shown and re-evaluates visibility without animation; shouldShowForm
            // now returns true, so the back layer appears even in the lite form.
            drmLayout.setVisibility(View.VISIBLE);
            shown = true;
            updateFormVisibility(false, mediaControllerView.getMediaControllerForm());
        }

        /**
         * Reset stages.
         */
        public void resetStages() {
            // Restores each stage's text to the "--" placeholder and its state to -1, but leaves
            // drmLayout's visibility and shown as they are, so the stage panel stays up after this
            // call.
            if (CollectionUtils.isNotEmpty(stageHolders)) {
                for (int i = 0; i < stageHolders.size(); ++i) {
                    StageHolder stageHolder = stageHolders.get(i);
                    stageHolder.state = -1;
                    int format = stageTexts[i];
                    String text = context.getResources().getString(format, i, "--");
                    stageHolder.text.setText(text);
                    stageHolder.index = i;
                }
            }
        }

    }

    /**
     * Loading view.
     */
    public static class LoadingView extends AnimatedController implements IViewFormChange {


        /**
         * The Loading icon.
         */
        public NewRotateImageView loadingIcon;//加载中图标
        /**
         * The Tip text.
         */
        public TextView tipText;//加载提示文字
        /**
         * The loading background.
         */
        public DraweeView bgView;

        private MediaControllerView mediaControllerView;


        /**
         * Instantiates a new Loading view.
         *
         * @param context            the context
         * @param option             the option
         * @param attachToParent     the attach to parent
         * @param mediaControllerView the media controller view
         */
        public LoadingView(Context context, ViewGroup option, boolean attachToParent, MediaControllerView mediaControllerView) {
            super(context, option, attachToParent);
            this.mediaControllerView = mediaControllerView;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_loading;
        }

        @Override
        protected void bindViews() {
            loadingIcon = (NewRotateImageView) findView(R.id.player_loading_progress);
            bgView = (DraweeView) findView(R.id.control_loading_default_bg);
            tipText = (TextView) findView(R.id.tv_loading_tip);
        }

        @Override
        protected void setupViews() {
            // Rotation starts at setup time, before the layer is first shown.
            loadingIcon.startRotate();
        }

        @Override
        protected void bindListeners() {

        }

        /**
         * Set tip text.
         *
         * @param text the text
         */
        public void setTipText(String text) {
            tipText.setText(text);
        }

        @Override
        public void showView(View child, boolean toout) {
            // Restarts the rotation if an earlier hide stopped it, then lets the parent do the
            // actual showing.
            if (!loadingIcon.isAnimRunning()) {
                loadingIcon.startRotate();
            }
            super.showView(child, toout);
        }

        @Override
        public void hideViewAnimated(View child, boolean toout, com.nineoldandroids.animation.Animator.AnimatorListener listener) {
            // The parent hides first. The tip text is cleared only when the child is the whole
            // root, while the rotation is stopped for every child passed in, even when only part
            // of the layer is hidden.
            super.hideViewAnimated(child, toout, listener);
            if (child != null && child.equals(rootView)) {
                setTipText("");
            }
            loadingIcon.stopRotate();
        }

        /**
         * Load background.
         *
         * @param url the url
         */
        public void loadBackground(String url) {
            // The view is made visible first and then handed with the url to ImageRequestManager's
            // shared instance, which loads the image into it.
            bgView.setVisibility(View.VISIBLE);
            ImageRequestManager.getInstance().startImageRequest(bgView, url);
        }

        /**
         * Hide background.
         */
        public void hideBackground() {
            // GONE also takes the background out of the layout until loadBackground shows it
            // again.
            bgView.setVisibility(View.GONE);
        }
    }

    /**
     * The type Float container view.
     */
    public static class FloatContainerView extends AnimatedController {

        /**
         * The Container.
         */
        public FrameLayout container;

        /**
         * Instantiates a new Float container view.
         *
         * @param context           the context
         * @param option     the option
         * @param attachToParent the attach to parent
         */
        public FloatContainerView(Context context, ViewGroup option, boolean attachToParent) {
            super(context, option, attachToParent);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_float_container;
        }

        @Override
        protected void bindViews() {
            // Only the container is looked up; this layer has no setup and no listeners, and its
            // content is reached through the public field.
            container = (FrameLayout) findView(R.id.float_container);
        }


        @Override
        protected void setupViews() {

        }


        @Override
        protected void bindListeners() {
        }


    }

    /**
     * Progress view.
     */
    public static class ProgressOverlayView extends AbstractOverlayView {
        /**
         * The Icon.
         */
        public ImageView icon;
        /**
         * The Time text.
         */
        public TextView timeText;
        /**
         * The Seek bar.
         */
        public StratifySeekBar seekBar;

        /**
         * Instantiates a new Progress overlay view.
         *
         * @param context        the context
         * @param optionParent   the option parent
         * @param attachToParent the attach to parent
         */
        public ProgressOverlayView(Context context, ViewGroup optionParent, boolean attachToParent) {
            // Uses AbstractOverlayView's three-argument constructor, which passes a null listener,
            // so setListener and bindListeners are not called; afterwards context holds the
            // application context.
            super(context, optionParent, attachToParent);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_progress_float;
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindViews() {
            seekBar = (StratifySeekBar) findView(R.id.media_control_progress_gesture_seek_bar);
            icon = (ImageView) findView(R.id.iv_media_control_float_progress);
            timeText = (TextView) findView(R.id.tv_media_control_float_progress);
        }

        @Override
        protected void bindListeners() {

        }

        /**
         * Sets progress.
         *
         * @param progress the progress
         */
        public void setProgressFraction(float progress) {
            // Clamps into the seek bar's 0 to 1 fraction range: -0.2 becomes 0, 1.5 becomes 1 and
            // 0.4 passes through. NaN fails both comparisons and passes through unchanged.
            if (progress < 0) {
                progress = 0;
            }
            if (progress > 1) {
                progress = 1;
            }
            seekBar.setProgress(progress);
        }


        /**
         * Sets time text.
         *
         * @param currentTimeText       the current time text
         * @param currentMaxDurationText the current max duration text
         */
        public void setTimeText(String currentTimeText, String currentMaxDurationText) {
            // Joins the two strings with a slash and colours only the current-time part: for
            // "01:23" and "10:00" the text is "01:23/10:00" and the span covers characters 0 to 5,
            // so the slash and the total keep the default colour.
            String txt = String.format("%s/%s", currentTimeText, currentMaxDurationText);
            ForegroundColorSpan fgLightColorSpan =
                    new ForegroundColorSpan(context.getResources().getColor(R.color.c_ee9861));
            SpannableString spannableStr = new SpannableString(txt);
            spannableStr.setSpan(fgLightColorSpan, 0, currentTimeText.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeText.setText(spannableStr);
        }

    }

    /**
     * Volume view.
     */
    public static class VolumeOverlayView extends AbstractOverlayView {
        /**
         * The Icon.
         */
        public ImageView icon;
        /**
         * The Seek bar.
         */
        public StratifySeekBar seekBar;

        /**
         * Instantiates a new Volume overlay view.
         *
         * @param context        the context
         * @param optionParent   the option parent
         * @param attachToParent the attach to parent
         */
        public VolumeOverlayView(Context context, ViewGroup optionParent, boolean attachToParent) {
            super(context, optionParent, attachToParent);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_voice_float;
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindViews() {
            seekBar = (StratifySeekBar) findView(R.id.media_control_voice_gesture_seek_bar);
            icon = (ImageView) findView(R.id.media_control_voice_gesture_img);
        }

        @Override
        protected void bindListeners() {

        }

        /**
         * Sets volume progress.
         *
         * @param progress the progress
         */
        public void setVolumeProgress(float progress) {
            // Same clamp as the progress overlay. After clamping, exactly 0, which includes every
            // negative input, switches to the volume-off icon, and any positive value shows the
            // normal icon.
            if (progress < 0) {
                progress = 0;
            }
            if (progress > 1) {
                progress = 1;
            }
            seekBar.setProgress(progress);
            if (progress == 0) {
                icon.setImageResource(R.drawable.mc_icon_volume_off);
            } else {
                icon.setImageResource(R.drawable.mc_icon_volume);
            }
        }
    }

    /**
     * Light view.
     */
    public static class LightOverlayView extends AbstractOverlayView {
        /**
         * The Icon.
         */
        public ImageView icon;
        /**
         * The Seek bar.
         */
        public StratifySeekBar seekBar;

        /**
         * Instantiates a new Light overlay view.
         *
         * @param context        the context
         * @param optionParent   the option parent
         * @param attachToParent the attach to parent
         */
        public LightOverlayView(Context context, ViewGroup optionParent, boolean attachToParent) {
            super(context, optionParent, attachToParent);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_light_float;
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindViews() {
            // Only the seek bar and icon are bound; no setup or listeners follow for this overlay.
            seekBar = (StratifySeekBar) findView(R.id.media_control_light_gesture_seek_bar);
            icon = (ImageView) findView(R.id.iv_media_control_float_light);

        }

        @Override
        protected void bindListeners() {

        }

        /**
         * Sets light progress.
         *
         * @param progress the progress
         */
        public void setLightProgress(float progress) {
            // Same clamp as the other gesture overlays; unlike the volume overlay, the icon never
            // changes with the value.
            if (progress < 0) {
                progress = 0;
            }
            if (progress > 1) {
                progress = 1;
            }
            seekBar.setProgress(progress);
        }
    }

}
