/*
 * Builds the overlay panels and controller layers of the RTP player's media controller as static
 * nested classes of one holder. Each class names a layout in getLayoutId, looks up its child views
 * in bindViews, configures them in setupViews and registers clicks in bindListeners, using the
 * hooks of AbstractOverlayView or AnimatedController. Its public methods then switch visibility,
 * text, colors and sizes of those bound views to show one state. The fields are assigned only in
 * bindViews, so every state method depends on that step having run. Several classes keep the
 * RtpMediaControllerView to open the transport view or, in BackControllerView, to ask sibling
 * holders whether they are visible.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.DraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.DelaySetModel;
import com.sohu.sohuipc.model.RtpCameraInfoModel;
import com.sohu.sohuipc.player.ui.view.mediacontroller.base.AnimatedController;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.AbstractOverlayView;
import com.sohu.sohuipc.player.ui.view.seekbar.StratifySeekBar;
import com.sohu.sohuipc.player.ui.viewinterface.ContentView;
import com.sohu.sohuipc.player.ui.viewinterface.IViewFormChange;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;
import com.sohu.sohuipc.rtpplayer.ui.view.RtpArrowText;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.clickholder.RtpMediaControllerViewClickHolder;
import com.sohu.sohuipc.ui.view.NewRotateImageView;
import com.sohu.sohuipc.ui.view.RtpAudioWaveView;

/**
 * Has no state of its own. It only groups the view classes, so each one is created and used on its
 * own through its nested name.
 */
public class FloatViews {

    /**
     * Resolution picker with three rows (high, middle, auto). The click listener type comes from
     * RtpMediaControllerViewClickHolder, and clicks reach it through bindClicks.
     */
    public static class ResolutionFloatView extends AbstractOverlayView<RtpMediaControllerViewClickHolder.ResolutionControllerListener> {

        /**
         * The three selectable rows. They are the click targets, and setLargeLayout resizes the
         * spacing above the middle and auto rows.
         */
        private LinearLayout highLayout;
        private LinearLayout middleLayout;
        private LinearLayout autoLayout;

        /**
         * Main and sub title pairs for each row. updateResolution recolors them as a pair so that
         * the selected row stands out.
         */
        private TextView highMainTitle;
        private TextView middleMainTitle;
        private TextView autoMainTitle;
        private TextView highSubTitle;
        private TextView middleSubTitle;
        private TextView autoSubTitle;

        public ResolutionFloatView(Context context, ViewGroup rootViewContainer, boolean showAnimate) {
            super(context, rootViewContainer, showAnimate);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_resolution_float;
        }

        @Override
        protected void bindViews() {
            highLayout = findView(R.id.ll_rtp_mc_resolution_hight);
            middleLayout = findView(R.id.ll_rtp_mc_resolution_middle);
            autoLayout = findView(R.id.ll_rtp_mc_resolution_auto);
            highMainTitle = findView(R.id.tv_mc_resolution_high_main_title);
            middleMainTitle = findView(R.id.tv_mc_resolution_middle_main_title);
            autoMainTitle = findView(R.id.tv_mc_resolution_auto_main_title);
            highSubTitle = findView(R.id.tv_mc_resolution_high_sub_title);
            middleSubTitle = findView(R.id.tv_mc_resolution_middle_sub_title);
            autoSubTitle = findView(R.id.tv_mc_resolution_auto_sub_title);
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindListeners() {
            // The root view is registered together with the three rows, so a tap on the overlay
            // background goes through the same click binding as a tap on a row.
            bindClicks(highLayout, middleLayout, autoLayout, rootView);
        }

        /**
         * Maps the resolution codes 2 to high, 1 to middle and 3 to auto. For example, resolution
         * 1 turns both middle titles c_ee9861, while the high and auto rows get a white main title
         * and a white_transparent_40 sub title. Any code other than 1, 2 or 3 leaves all three
         * rows unhighlighted.
         */
        public void updateResolution(int resolution) {
            setResolutionColors(resolution, 2, highMainTitle, highSubTitle);
            setResolutionColors(resolution, 1, middleMainTitle, middleSubTitle);
            setResolutionColors(resolution, 3, autoMainTitle, autoSubTitle);
        }

        /**
         * A single comparison chooses both colors. The selected row shows main and sub text in the
         * same accent color. Other rows keep a contrast between a white main title and a dimmer
         * sub title.
         */
        private void setResolutionColors(int currentType, int targetType, TextView mainText, TextView subText) {
            int mainColor = currentType == targetType ? context.getResources().getColor(R.color.c_ee9861) : context.getResources().getColor(R.color.white);
            int subColor = currentType == targetType ? context.getResources().getColor(R.color.c_ee9861) : context.getResources().getColor(R.color.white_transparent_40);
            mainText.setTextColor(mainColor);
            subText.setTextColor(subColor);
        }

        /**
         * Switches between two size presets: 18/13 sp titles with 40dp spacing, or 15/12 sp titles
         * with 25dp spacing. Only the middle and auto rows get top padding. The high row's padding
         * is never changed here.
         */
        public void setLargeLayout(boolean large) {
            if (large) {
                highMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                middleMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                autoMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                highSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                middleSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                autoSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                // Although the variable is called margin, the value is applied as top padding.
                // setPadding also resets left, right and bottom padding of both rows to 0.
                int margin = ScreenUtils.dip2px(context, 40.0F);
                middleLayout.setPadding(0, margin, 0, 0);
                autoLayout.setPadding(0, margin, 0, 0);
            } else {
                highMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                middleMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                autoMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                highSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                middleSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                autoSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                int margin = ScreenUtils.dip2px(context, 25.0F);
                middleLayout.setPadding(0, margin, 0, 0);
                autoLayout.setPadding(0, margin, 0, 0);
            }
        }
    }

    /**
     * Bottom tip bar made of a text inside a container. It has no listener type and binds no
     * clicks, so callers only set text and width.
     */
    public static class BottomTipsFloatView extends AbstractOverlayView<Object> {

        public TextView tipsText;
        public LinearLayout tipsContainer;

        public BottomTipsFloatView(Context context, ViewGroup rootViewContainer, boolean showAnimate) {
            super(context, rootViewContainer, showAnimate);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_bottom_tips_float;
        }

        @Override
        protected void bindViews() {
            tipsText = findView(R.id.tv_mc_bottom_tips_float);
            tipsContainer = findView(R.id.ll_mc_bottom_tips);
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindListeners() {

        }

        /**
         * The cast requires tipsContainer's parent to be a RelativeLayout, otherwise a
         * ClassCastException is thrown. Going by the code, isFull true gives WRAP_CONTENT width
         * with a 35dp height, and false gives MATCH_PARENT width with a 50dp height.
         */
        public void setFullWidth(boolean isFull) {
            if (isFull) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsContainer.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = ScreenUtils.dip2px(context, 35.0F);
                tipsContainer.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsContainer.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = ScreenUtils.dip2px(context, 50.0F);
                tipsContainer.setLayoutParams(params);
            }
        }
    }

    /**
     * Brightness overlay with an icon and a StratifySeekBar. Its only behavior is pushing a
     * clamped progress value to the bar.
     */
    public static class LightFloatView extends AbstractOverlayView<Object> {

        public ImageView lightIcon;
        public StratifySeekBar lightSeekBar;

        public LightFloatView(Context context, ViewGroup rootViewContainer, boolean showAnimate) {
            super(context, rootViewContainer, showAnimate);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_light_float;
        }

        @Override
        protected void bindViews() {
            lightSeekBar = findView(R.id.media_control_light_gesture_seek_bar);
            lightIcon = findView(R.id.iv_media_control_float_light);
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindListeners() {

        }

        /**
         * Clamps the value to the 0..1 range before the seek bar sees it. For example, -0.2
         * becomes 0, 1.5 becomes 1 and 0.4 stays 0.4. NaN fails both comparisons and reaches
         * setProgress unchanged.
         */
        public void setLightProgress(float progress) {
            progress = progress < 0 ? 0 : progress;
            progress = progress > 1 ? 1 : progress;
            lightSeekBar.setProgress(progress);
        }
    }

    /**
     * Volume overlay. It works like LightFloatView, but the icon also follows the level.
     */
    public static class VoiceFloatView extends AbstractOverlayView<Object> {

        public ImageView volumeIcon;
        public StratifySeekBar volumeSeekBar;

        public VoiceFloatView(Context context, ViewGroup rootViewContainer, boolean showAnimate) {
            super(context, rootViewContainer, showAnimate);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_voice_float;
        }

        @Override
        protected void bindViews() {
            volumeSeekBar = findView(R.id.media_control_voice_gesture_seek_bar);
            volumeIcon = findView(R.id.media_control_voice_gesture_img);
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindListeners() {

        }

        /**
         * The clamp runs first, so any negative input counts as 0 and shows the muted icon. Only
         * an exact 0 after clamping shows mc_icon_volume_off. A value such as 0.01 already shows
         * the normal icon.
         */
        public void setVolumeProgress(float progress) {
            progress = progress < 0 ? 0 : progress;
            progress = progress > 1 ? 1 : progress;
            volumeSeekBar.setProgress(progress);
            if (progress == 0) {
                volumeIcon.setImageResource(R.drawable.mc_icon_volume_off);
            } else {
                volumeIcon.setImageResource(R.drawable.mc_icon_volume);
            }
        }
    }

    /**
     * Animated layer that only exposes a FrameLayout from its layout. It has no setup, no
     * listeners and no state methods.
     */
    public static class FloatContainerView extends AnimatedController<Object> {

        public FrameLayout floatContainer;

        public FloatContainerView(Context context, ViewGroup rootViewContainer, boolean showAnimate) {
            super(context, rootViewContainer, showAnimate);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.player_mc_float_container;
        }

        @Override
        protected void bindViews() {
            floatContainer = findView(R.id.float_container);
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindListeners() {

        }
    }

    /**
     * Compact (non-fullscreen) controller bar. It shows the detection toggles, the switch and
     * fullscreen buttons, bitrate or record time, and the delay-record indicators. Its visibility
     * check is based on wholeLayout, which is what ContentView callers see through isRootVisible.
     */
    public static class LiteControllerView extends AnimatedController<RtpMediaControllerViewClickHolder.LiteControlListener> implements ContentView {

        /**
         * Parts of the motion-detection row. updateDetectIcons rebuilds them from an
         * RtpCameraInfoModel, and only detectLayout as a whole is clickable.
         */
        public LinearLayout detectLayout;
        public TextView detectControlText;
        public ImageView windowDetectIcon;
        public ImageView petDetectIcon;
        public ImageView manDetectIcon;
        public ImageView fullscreenIcon;
        public ImageView soundIcon;
        public ImageView cameraIcon;
        public ImageView convertIcon;
        /**
         * recordTimeText and bitrateText share one slot. showRecordingTime and showDelayTime show
         * the record time, while setSwitchState and hideDelayTime bring the bitrate back.
         */
        public TextView switchText;
        public TextView recordTimeText;
        public TextView bitrateText;
        public TextView delayTimeText;
        public RelativeLayout wholeLayout;
        public RtpAudioWaveView voiceWave;

        /**
         * May be null. The long-press handler checks it before calling showTransPortView.
         */
        private RtpMediaControllerView controllerView;

        public LiteControllerView(Context context, ViewGroup rootViewContainer, boolean showAnimate, RtpMediaControllerView controllerView) {
            super(context, rootViewContainer, showAnimate);
            this.controllerView = controllerView;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rtpplayer_lite_media_controller;
        }

        @Override
        protected void bindViews() {
            detectLayout = findView(R.id.ll_rtp_motion_detect);
            detectControlText = findView(R.id.tv_rtp_detect_control);
            windowDetectIcon = findView(R.id.iv_rtp_window_detect);
            petDetectIcon = findView(R.id.iv_rtp_pet_detect);
            manDetectIcon = findView(R.id.iv_rtp_man_detect);
            switchText = findView(R.id.tv_rtp_lite_mc_title_switch);
            fullscreenIcon = findView(R.id.iv_rtp_lite_mc_fullscreen);
            bitrateText = findView(R.id.tv_rtp_lite_mc_bitrate);
            recordTimeText = findView(R.id.tv_rtp_lite_mc_record_time);
            soundIcon = findView(R.id.iv_rtp_lite_mc_sound);
            cameraIcon = findView(R.id.iv_rtp_lite_mc_camera);
            convertIcon = findView(R.id.iv_delayrecord_convert);
            delayTimeText = findView(R.id.tv_rtp_lite_mc_delay_time);
            wholeLayout = findView(R.id.rl_rtp_lite_mc_whole);
            voiceWave = findView(R.id.v_rtp_lite_mc_voice_view);
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindListeners() {
            // Six views forward taps to the LiteControlListener. The individual detect icons, the
            // voice wave and the delay indicators get no click handler of their own.
            bindClicks(soundIcon, fullscreenIcon, switchText, bitrateText, cameraIcon, detectLayout);

            // A long press on the bitrate opens the transport statistics. Returning true marks the
            // long press as consumed, so Android does not also deliver the ordinary click on
            // release.
            bitrateText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (controllerView != null) {
                        controllerView.showTransPortView();
                    }

                    return true;
                }
            });
        }

        /**
         * Hides detection only for the delay player type. Other types leave detectLayout as it is
         * and never make it visible again.
         */
        public void hideDetectForType(RtpPlayerType type) {
            if (type == RtpPlayerType.PLAYER_TYPE_RTP_DELAY) {
                detectLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Swaps the bitrate for the record time. It also greys out the switch button the same way
         * a non-zero setSwitchState does.
         */
        public void showRecordingTime() {
            recordTimeText.setVisibility(View.VISIBLE);
            bitrateText.setVisibility(View.GONE);

            switchText.setTextColor(context.getResources().getColor(R.color.white_transparent_40));
            switchText.setBackgroundResource(R.drawable.bg_player_mc_title_switch_gray);
        }

        /**
         * Always restores the bitrate in place of the record time. State 0 gives a white switch
         * with the normal background. Every other value, such as 1 or -1, gives the grey look.
         */
        public void setSwitchState(int state) {
            recordTimeText.setVisibility(View.GONE);
            bitrateText.setVisibility(View.VISIBLE);

            if (state == 0) {
                switchText.setTextColor(context.getResources().getColor(R.color.white));
                switchText.setBackgroundResource(R.drawable.bg_player_mc_title_switch);
            } else {
                switchText.setTextColor(context.getResources().getColor(R.color.white_transparent_40));
                switchText.setBackgroundResource(R.drawable.bg_player_mc_title_switch_gray);
            }
        }

        /**
         * Always shows the record time in place of the bitrate. The convert icon and delay time
         * appear only when isConvert is true. The switch button's look is left unchanged.
         */
        public void showDelayTime(boolean isConvert) {
            recordTimeText.setVisibility(View.VISIBLE);
            bitrateText.setVisibility(View.GONE);

            if (isConvert) {
                convertIcon.setVisibility(View.VISIBLE);
                delayTimeText.setVisibility(View.VISIBLE);
            } else {
                convertIcon.setVisibility(View.GONE);
                delayTimeText.setVisibility(View.GONE);
            }
        }

        /**
         * Undoes showDelayTime in full: bitrate back, and record time, convert icon and delay time
         * hidden.
         */
        public void hideDelayTime() {
            recordTimeText.setVisibility(View.GONE);
            bitrateText.setVisibility(View.VISIBLE);
            convertIcon.setVisibility(View.GONE);
            delayTimeText.setVisibility(View.GONE);
        }

        /**
         * Starts from the all-closed defaults with a grey ring on every call, so nothing from an
         * earlier model carries over. A null model shows everything closed. The four flags are
         * independent. For example, detect open with window closed gives the orange circle next to
         * a closed window icon.
         */
        public void updateDetectIcons(RtpCameraInfoModel model) {
            Drawable circleDrawable = context.getResources().getDrawable(R.drawable.bg_ring_d8d8d8);
            int windowResId = R.drawable.area_detect_close;
            int petResId = R.drawable.pet_detect_close;
            int manResId = R.drawable.man_detect_close;

            if (model != null) {
                if (model.isDetectOpen()) {
                    circleDrawable = context.getResources().getDrawable(R.drawable.bg_circle_fc8f73);
                }

                if (model.isWindowDetectOpen()) {
                    windowResId = R.drawable.area_detect_open;
                }

                if (model.isPetDetectOpen()) {
                    petResId = R.drawable.pet_detect_open;
                }

                if (model.isManDetectOpen()) {
                    manResId = R.drawable.man_detect_open;
                }
            }

            windowDetectIcon.setImageResource(windowResId);
            petDetectIcon.setImageResource(petResId);
            manDetectIcon.setImageResource(manResId);
            // The ring or circle is drawn as the left compound drawable of the label, at its own
            // intrinsic size.
            detectControlText.setCompoundDrawablesWithIntrinsicBounds(circleDrawable, null, null, null);
        }

        /**
         * The result comes from whether wholeLayout is in the inherited animatingViews collection,
         * not from the view's own visibility flag.
         */
        @Override
        public boolean isRootVisible() {
            // 只判断 wholeLayout 这层布局可视化就足够了
            return animatingViews.contains(wholeLayout);
        }
    }
    /**
     * Full-screen controller. Compared with the lite bar it adds cloud, record, call and photo
     * actions and a fold arrow, and it has no delay-record indicators. BackControllerView reads
     * its isRootVisible.
     */
    public static class FullControllerView extends AnimatedController<RtpMediaControllerViewClickHolder.FullControllerListener> {

        public LinearLayout detectLayout;
        public TextView detectControlText;
        public ImageView windowDetectIcon;
        public ImageView petDetectIcon;
        public ImageView manDetectIcon;
        public ImageView cloudIcon;
        public ImageView recordIcon;
        public ImageView callIcon;
        public ImageView photoIcon;
        public ImageView soundIcon;
        public TextView recordTimeText;
        public TextView switchText;
        public TextView bitrateText;
        public RtpAudioWaveView voiceWave;
        public RtpArrowText arrowText;
        public RelativeLayout wholeLayout;

        /**
         * Used only by the bitrate long-press, which checks it for null.
         */
        private RtpMediaControllerView controllerView;

        public FullControllerView(Context context, ViewGroup rootViewContainer, boolean showAnimate, RtpMediaControllerView controllerView) {
            super(context, rootViewContainer, showAnimate);
            this.controllerView = controllerView;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rtpplayer_full_media_controller;
        }

        @Override
        protected void bindViews() {
            detectLayout = findView(R.id.ll_rtp_full_motion_detect);
            detectControlText = findView(R.id.tv_rtp_full_detect_control);
            windowDetectIcon = findView(R.id.iv_rtp_full_window_detect);
            petDetectIcon = findView(R.id.iv_rtp_full_pet_detect);
            manDetectIcon = findView(R.id.iv_rtp_full_man_detect);
            arrowText = findView(R.id.tv_rtp_full_mc_arrow_text);
            switchText = findView(R.id.tv_rtp_full_mc_title_switch);
            bitrateText = findView(R.id.tv_rtp_full_mc_bitrate);
            cloudIcon = findView(R.id.iv_rtp_full_mc_cloud);
            recordIcon = findView(R.id.iv_rtp_full_mc_record);
            callIcon = findView(R.id.iv_rtp_full_mc_call);
            photoIcon = findView(R.id.iv_rtp_full_mc_photo);
            soundIcon = findView(R.id.iv_rtp_full_mc_sound);
            wholeLayout = findView(R.id.rl_rtp_full_mc_whole);
            voiceWave = findView(R.id.v_rtp_full_mc_voice);
            recordTimeText = findView(R.id.tv_rtp_full_mc_record_time);
        }

        @Override
        protected void setupViews() {
            // Sets the arrow's two drawables, switches it to full-screen mode and starts it in the
            // down state. FullDelayControllerView and RetryControllerView run the same three
            // calls.
            arrowText.setArrowRes(R.drawable.regain_arrow_white, R.drawable.nfold_arrow_white);
            arrowText.setFullScreen(true);
            arrowText.setArrowDownState();
        }

        @Override
        protected void bindListeners() {
            // Eight views forward taps to the FullControllerListener.
            bindClicks(cloudIcon, photoIcon, recordIcon, soundIcon, switchText, bitrateText, callIcon, detectLayout);

            // Same long-press behavior as the lite bar. Returning true stops the click from also
            // firing.
            bitrateText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (controllerView != null) {
                        controllerView.showTransPortView();
                    }

                    return true;
                }
            });
        }

        /**
         * Same swap as the lite bar's showRecordingTime, including greying out the switch. The two
         * should be changed together.
         */
        public void showRecordingTime() {
            bitrateText.setVisibility(View.GONE);
            recordTimeText.setVisibility(View.VISIBLE);

            switchText.setTextColor(context.getResources().getColor(R.color.white_transparent_40));
            switchText.setBackgroundResource(R.drawable.bg_player_mc_title_switch_gray);
        }

        /**
         * State 0 gives a white switch, and any other value gives grey. The bitrate always
         * replaces the record time.
         */
        public void setSwitchState(int state) {
            bitrateText.setVisibility(View.VISIBLE);
            recordTimeText.setVisibility(View.GONE);

            if (state == 0) {
                switchText.setTextColor(context.getResources().getColor(R.color.white));
                switchText.setBackgroundResource(R.drawable.bg_player_mc_title_switch);
            } else {
                switchText.setTextColor(context.getResources().getColor(R.color.white_transparent_40));
                switchText.setBackgroundResource(R.drawable.bg_player_mc_title_switch_gray);
            }
        }

        /**
         * Same logic as LiteControllerView.updateDetectIcons, applied to this layout's views.
         * Defaults are rebuilt on every call and a null model shows everything closed.
         */
        public void updateDetectIcons(RtpCameraInfoModel model) {
            Drawable circleDrawable = context.getResources().getDrawable(R.drawable.bg_ring_d8d8d8);
            int windowResId = R.drawable.area_detect_close;
            int petResId = R.drawable.pet_detect_close;
            int manResId = R.drawable.man_detect_close;

            if (model != null) {
                if (model.isDetectOpen()) {
                    circleDrawable = context.getResources().getDrawable(R.drawable.bg_circle_fc8f73);
                }

                if (model.isWindowDetectOpen()) {
                    windowResId = R.drawable.area_detect_open;
                }

                if (model.isPetDetectOpen()) {
                    petResId = R.drawable.pet_detect_open;
                }

                if (model.isManDetectOpen()) {
                    manResId = R.drawable.man_detect_open;
                }
            }

            windowDetectIcon.setImageResource(windowResId);
            petDetectIcon.setImageResource(petResId);
            manDetectIcon.setImageResource(manResId);
            detectControlText.setCompoundDrawablesWithIntrinsicBounds(circleDrawable, null, null, null);
        }

        /**
         * BackControllerView.hasVisibleHolder relies on this wholeLayout-based answer.
         */
        @Override
        public boolean isRootVisible() {
            // 只判断 wholeLayout 这层布局可视化就足够了
            return animatingViews.contains(wholeLayout);
        }
    }

    /**
     * Full-screen delay-recording controller. A single start button shows one of five states
     * through its text, background and text color. Every show method sets all five of
     * recordTimeText, convertIcon, delayTimeText, appointmentText and startButton, so the screen
     * depends only on the last call.
     */
    public static class FullDelayControllerView extends AnimatedController<RtpMediaControllerViewClickHolder.FullDelayControllerListener> {

        public RtpArrowText arrowText;
        public TextView switchText;
        public TextView appointmentText;
        public TextView startButton;
        public TextView recordTimeText;
        public TextView delayTimeText;
        public ImageView convertIcon;
        public RelativeLayout wholeLayout;

        /**
         * Holds the same context passed to the constructor. The state methods read resources and
         * convert dp through it.
         */
        public Context viewContext;

        public FullDelayControllerView(Context context, ViewGroup rootViewContainer, boolean showAnimate) {
            super(context, rootViewContainer, showAnimate);
            viewContext = context;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rtpplayer_delay_full_media_controller;
        }

        @Override
        protected void bindViews() {
            // appointmentText, startButton and recordTimeText are hidden right after lookup, so
            // none of them shows until a show method runs. The convert icon and delay time keep
            // their layout visibility until then.
            arrowText = findView(R.id.tv_rtp_delay_full_mc_arrow_text);
            switchText = findView(R.id.tv_rtp_delay_full_mc_title_switch);
            appointmentText = findView(R.id.tv_rtp_delay_full_mc_appointment_time);
            startButton = findView(R.id.tv_rtp_delay_full_mc_start_shoot);
            recordTimeText = findView(R.id.tv_rtp_delay_full_mc_record_time);
            convertIcon = findView(R.id.iv_full_delayrecord_convert);
            delayTimeText = findView(R.id.tv_rtp_full_mc_delay_time);
            appointmentText.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
            recordTimeText.setVisibility(View.GONE);
            wholeLayout = findView(R.id.rl_rtp_delay_full_mc_whole);
        }

        @Override
        protected void setupViews() {
            arrowText.setArrowRes(R.drawable.regain_arrow_white, R.drawable.nfold_arrow_white);
            arrowText.setFullScreen(true);
            arrowText.setArrowDownState();
        }

        @Override
        protected void bindListeners() {
            bindClicks();
        }

        /**
         * Recording state: the record time is shown, and the convert pair appears only when
         * isConvert is true. The button reads rtp_delay_stop on the stop background, with a color
         * state list so its text color follows the button's view states.
         */
        public void showRecording(boolean isConvert) {
            recordTimeText.setVisibility(View.VISIBLE);
            if (isConvert) {
                convertIcon.setVisibility(View.VISIBLE);
                delayTimeText.setVisibility(View.VISIBLE);
            } else {
                convertIcon.setVisibility(View.GONE);
                delayTimeText.setVisibility(View.GONE);
            }
            appointmentText.setVisibility(View.GONE);


            startButton.setVisibility(View.VISIBLE);
            startButton.setText(viewContext.getResources().getString(R.string.rtp_delay_stop));
            startButton.setBackgroundResource(R.drawable.bg_rtp_delay_stop);
            // Horizontal padding of 26dp on both sides and none vertically. Every state method
            // sets the same value after changing the background.
            int padding26 = ScreenUtils.dip2px(viewContext, 26.0F);
            startButton.setPadding(padding26, 0, padding26, 0);

            startButton.setTextColor(ContextCompat.getColorStateList(viewContext, R.color.selector_rtp_delay_white_color));
        }

        /**
         * The appointment line is made visible but not rewritten here, so it keeps whatever
         * showAppointment last put in it. The button offers cancelling on the start-shoot
         * background.
         */
        public void showCancelAppointment() {
            convertIcon.setVisibility(View.GONE);
            delayTimeText.setVisibility(View.GONE);
            recordTimeText.setVisibility(View.GONE);
            appointmentText.setVisibility(View.VISIBLE);


            startButton.setVisibility(View.VISIBLE);
            startButton.setText(viewContext.getResources().getString(R.string.rtp_delay_cancel_appointment));
            startButton.setBackgroundResource(R.drawable.bg_rtp_delay_full_start_shoot);
            int padding26 = ScreenUtils.dip2px(viewContext, 26.0F);
            startButton.setPadding(padding26, 0, padding26, 0);

            startButton.setTextColor(ContextCompat.getColorStateList(viewContext, R.color.selector_rtp_delay_white_color));
        }

        /**
         * The model must be non-null because its three getters are called first. The line joins
         * them with " | ". For example, start string A, length string B and interval string C give
         * "A | B | C".
         */
        public void showAppointment(DelaySetModel model) {
            String startTime = model.getStartString();
            String recordTime = model.getLengthString();
            String interval = model.getIntervalString(viewContext);

            recordTimeText.setVisibility(View.GONE);
            convertIcon.setVisibility(View.GONE);
            delayTimeText.setVisibility(View.GONE);
            appointmentText.setVisibility(View.VISIBLE);
            appointmentText.setText(startTime + " | " + recordTime + " | " + interval);


            startButton.setVisibility(View.VISIBLE);
            startButton.setText(viewContext.getResources().getString(R.string.rtp_delay_start));
            startButton.setBackgroundResource(R.drawable.bg_rtp_delay_full_start_shoot);
            int padding26 = ScreenUtils.dip2px(viewContext, 26.0F);
            startButton.setPadding(padding26, 0, padding26, 0);

            startButton.setTextColor(ContextCompat.getColorStateList(viewContext, R.color.selector_rtp_delay_white_color));
        }

        /**
         * Keeps the appointment line visible. The button text uses a single fixed 40% white
         * instead of the selector, so its color does not change with the button's state.
         */
        public void showWaitingStart() {
            recordTimeText.setVisibility(View.GONE);
            convertIcon.setVisibility(View.GONE);
            delayTimeText.setVisibility(View.GONE);
            appointmentText.setVisibility(View.VISIBLE);


            startButton.setVisibility(View.VISIBLE);
            startButton.setText(viewContext.getResources().getString(R.string.rtp_delay_waiting_start));
            startButton.setBackgroundResource(R.drawable.bg_rtp_delay_full_start_shoot);
            int padding26 = ScreenUtils.dip2px(viewContext, 26.0F);
            startButton.setPadding(padding26, 0, padding26, 0);

            startButton.setTextColor(viewContext.getResources().getColor(R.color.white_transparent_40));
        }

        /**
         * Hides the appointment line. It pairs the stop background with the same fixed dim color
         * as showWaitingStart.
         */
        public void showWaitingStop() {
            recordTimeText.setVisibility(View.GONE);
            convertIcon.setVisibility(View.GONE);
            delayTimeText.setVisibility(View.GONE);
            appointmentText.setVisibility(View.GONE);


            startButton.setVisibility(View.VISIBLE);
            startButton.setText(viewContext.getResources().getString(R.string.rtp_delay_waiting_stop));
            startButton.setBackgroundResource(R.drawable.bg_rtp_delay_stop);
            int padding26 = ScreenUtils.dip2px(viewContext, 26.0F);
            startButton.setPadding(padding26, 0, padding26, 0);

            startButton.setTextColor(viewContext.getResources().getColor(R.color.white_transparent_40));
        }

        /**
         * Checks wholeLayout in animatingViews, like the other controllers. BackControllerView
         * calls it through getDelayFullControllerHolder.
         */
        @Override
        public boolean isRootVisible() {
            // 只判断 wholeLayout 这层布局可视化就足够了
            return animatingViews.contains(wholeLayout);
        }
    }

    /**
     * Error and notice panel. It shows either a lone retry icon or wholeLayout with a title, an
     * optional sub title and an optional update row. Each method sets the retry icon and
     * wholeLayout to opposite visibility, so the two never show together.
     */
    public static class RetryControllerView extends AnimatedController<RtpMediaControllerViewClickHolder.RetryControllerListener> implements IViewFormChange {

        public ImageView retryIcon;
        public TextView titleText;
        public TextView subTitleText;
        public TextView laterDecideText;
        public TextView updateNowText;
        public LinearLayout updateLayout;
        public LinearLayout wholeLayout;
        public RtpArrowText arrowText;

        public RetryControllerView(Context context, ViewGroup rootViewContainer, boolean showAnimate, RtpMediaControllerView controllerView) {
            super(context, rootViewContainer, showAnimate);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rtpplayer_mc_retry;
        }

        @Override
        protected void bindViews() {
            arrowText = findView(R.id.tv_rtp_delay_full_mc_arrow_text);
            retryIcon = findView(R.id.iv_rtp_error_retry);
            titleText = findView(R.id.tv_rtp_error_title);
            subTitleText = findView(R.id.tv_rtp_error_sub_title);
            updateNowText = findView(R.id.tv_rtp_error_update_now);
            laterDecideText = findView(R.id.tv_rtp_error_later_decide);
            updateLayout = findView(R.id.ll_rtp_error_update);
            wholeLayout = findView(R.id.ll_rtp_error_whole);
        }

        @Override
        protected void setupViews() {
            arrowText.setArrowRes(R.drawable.regain_arrow_white, R.drawable.nfold_arrow_white);
            arrowText.setFullScreen(true);
            arrowText.setArrowDownState();
        }

        @Override
        protected void bindListeners() {
            // Only the two update buttons take clicks. The retry icon is not registered here.
            bindClicks(updateNowText, laterDecideText);
        }

        /**
         * Shows only the retry icon. The texts and the update row are left as they were and
         * reappear with wholeLayout on the next show call.
         */
        public void showRetryIcon() {
            retryIcon.setVisibility(View.VISIBLE);
            wholeLayout.setVisibility(View.GONE);
        }

        /**
         * Closed-camera notice. The owner remind text is the default, and it is replaced by the
         * guest text when isMine is false.
         */
        public void showClosedState(boolean isMine) {
            retryIcon.setVisibility(View.GONE);
            wholeLayout.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);

            subTitleText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(context.getResources().getString(R.string.rtp_ipc_closed));

            String remind = context.getResources().getString(R.string.rtp_ipc_closed_owner_remind);
            if (!isMine) {
                remind = context.getResources().getString(R.string.rtp_ipc_closed_guest_remmind);
            }

            subTitleText.setText(remind);
        }

        /**
         * model must be non-null even for guests, because buildTimerRemind reads it before the
         * isMine check. Guests get the same text as in showClosedState. The owner gets the timer
         * text as a SpannableString with a ForegroundColorSpan in c_ffee9861.
         */
        public void showClosedTime(RtpCameraInfoModel model, boolean isMine) {
            retryIcon.setVisibility(View.GONE);
            wholeLayout.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);

            subTitleText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(context.getResources().getString(R.string.rtp_ipc_closed));
            String timerRemind = buildTimerRemind(model.getAuto_shutdown_start(), model.getAuto_shutdown_end(), model.getCurrent_minute());
            if (!isMine) {
                String remind = context.getResources().getString(R.string.rtp_ipc_closed_guest_remmind);
                subTitleText.setText(remind);
            } else {
                SpannableString mSubTitleSpannableString = new SpannableString(timerRemind);
                int start = timerRemind.indexOf("") + 4, end = timerRemind.indexOf("");
                int color = context.getResources().getColor(R.color.c_ffee9861);
                mSubTitleSpannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                subTitleText.setText(mSubTitleSpannableString);
            }

        }

        /**
         * Divides by 60, keeps the remainder modulo 24 and appends ":00", with no zero padding.
         * For example, 1500 gives 25 and then 1, so "1:00". 90 also gives "1:00" because the
         * leftover minutes are dropped. A negative value such as -60 gives "-1:00".
         */
        private String formatHour(int status) {
            int hour = (status / 60) % 24;
            return hour + ":00";
        }

        /**
         * Converts start and end with formatHour and fills them into the two placeholders of
         * rtp_ipc_closed_timer_remind. For example, start 1320 and end 420 give "22:00" and
         * "7:00".
         */
        private String buildTimerRemind(int start, int end, int now) {
            String format24Start = formatHour(start);
            String format24End = formatHour(end);
            String start24Str;
            String end24Str;
            if (start < end) {
                start24Str = format24Start;
                end24Str = format24End;
                start24Str = "" + start24Str;
                end24Str = "" + end24Str;
            } else {
                if (now >= start) { //当前时间在关闭范围内
                    start24Str = format24Start;
                    end24Str = format24End;
                } else {
                    start24Str = format24Start;
                    end24Str = format24End;
                }
                start24Str = "" + start24Str;
                end24Str = "" + end24Str;
            }

            return context.getResources().getString(R.string.rtp_ipc_closed_timer_remind, start24Str, end24Str);
        }

        /**
         * Disconnected notice with no update row. The title and a sub title about network and
         * battery are both shown.
         */
        public void showDisconnected() {
            retryIcon.setVisibility(View.GONE);
            wholeLayout.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);

            titleText.setVisibility(View.VISIBLE);
            subTitleText.setVisibility(View.VISIBLE);
            titleText.setText(context.getResources().getString(R.string.rtp_ipc_disconnect));
            subTitleText.setText(context.getResources().getString(R.string.rtp_ipc_check_network_and_battery));
        }

        /**
         * Mandatory update: the update row offers only the update-now button, and the sub title is
         * hidden.
         */
        public void showForceUpdate() {
            retryIcon.setVisibility(View.GONE);
            wholeLayout.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.VISIBLE);
            laterDecideText.setVisibility(View.GONE);
            updateNowText.setVisibility(View.VISIBLE);

            subTitleText.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(context.getResources().getString(R.string.rtp_ipc_force_update));
        }

        /**
         * Optional update: both the later-decide and update-now buttons are shown, and the sub
         * title is hidden.
         */
        public void showNormalUpdate() {
            retryIcon.setVisibility(View.GONE);
            wholeLayout.setVisibility(View.VISIBLE);
            laterDecideText.setVisibility(View.VISIBLE);
            updateNowText.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.VISIBLE);

            subTitleText.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(context.getResources().getString(R.string.rtp_ipc_normal_update));
        }

        /**
         * Title-only notice while waiting for an update. The update row and sub title are hidden.
         */
        public void showWaitUpdate() {
            retryIcon.setVisibility(View.GONE);
            wholeLayout.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);

            subTitleText.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(context.getResources().getString(R.string.rtp_ipc_wait_update));
        }

        /**
         * Title-only notice during the update, laid out the same way as showWaitUpdate.
         */
        public void showUpdating() {
            retryIcon.setVisibility(View.GONE);
            wholeLayout.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);

            subTitleText.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(context.getResources().getString(R.string.rtp_ipc_updateing));
        }

        /**
         * The arrow is hidden only in the LITE form and shown in every other form.
         */
        public void updateForm(IViewFormChange.MediaControllerForm from) {
            if (from == IViewFormChange.MediaControllerForm.LITE) {
                arrowText.setVisibility(View.GONE);
            } else {
                arrowText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loading layer with a rotating icon, an optional background image and a tip text. The
     * rotation starts in setupViews, starts again in showView if it has stopped, and stops on
     * every hideViewAnimated call.
     */
    public static class LoadingView extends AnimatedController<Object> implements IViewFormChange {

        public DraweeView backgroundImage;
        public TextView tipText;
        public NewRotateImageView loadingIcon;
        private RtpMediaControllerView controllerView;

        public LoadingView(Context context, ViewGroup rootViewContainer, boolean showAnimate, RtpMediaControllerView controllerView) {
            super(context, rootViewContainer, showAnimate);
            this.controllerView = controllerView;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rtpplayer_mc_loading;
        }

        @Override
        protected void bindViews() {
            loadingIcon = findView(R.id.player_loading_progress);
            backgroundImage = findView(R.id.control_loading_default_bg);
            tipText = findView(R.id.tv_rtp_loading_tip);
        }

        @Override
        protected void setupViews() {
            loadingIcon.startRotate();
        }

        @Override
        protected void bindListeners() {

        }

        public void hideBackground() {
            backgroundImage.setVisibility(View.GONE);
        }

        /**
         * Requests the image into the DraweeView through ImageRequestManager and makes it visible
         * at once, without waiting for the request to finish.
         */
        public void loadBackground(String url) {
            ImageRequestManager.getInstance().startImageRequest(backgroundImage, url);
            backgroundImage.setVisibility(View.VISIBLE);
        }

        public void setTipText(String tipText) {
            this.tipText.setText(tipText);
        }

        /**
         * Checking isAnimRunning first keeps an already spinning icon from being restarted before
         * the base class shows the view.
         */
        @Override
        public void showView(View view, boolean showAnimation) {
            if (!loadingIcon.isAnimRunning()) {
                loadingIcon.startRotate();
            }

            super.showView(view, showAnimation);
        }

        /**
         * The base hide runs first. The tip text is cleared only when the root view itself is
         * hidden, so hiding a child keeps the text. The rotation stops whichever view is hidden.
         */
        @Override
        public void hideViewAnimated(View view, boolean showAnimation, com.nineoldandroids.animation.Animator.AnimatorListener listener) {
            super.hideViewAnimated(view, showAnimation, listener);

            if (view != null && view.equals(rootView)) {
                setTipText("");
            }

            loadingIcon.stopRotate();
        }
    }

    /**
     * Back button layer. Its visibility follows the controller form and whether other holders are
     * on screen.
     */
    public static class BackControllerView extends AnimatedController<RtpMediaControllerViewClickHolder.BackControllerListener> implements IViewFormChange {

        public ImageView backIcon;
        private RtpMediaControllerView controllerView;

        public BackControllerView(Context context, ViewGroup rootViewContainer, boolean showAnimate, RtpMediaControllerView controllerView) {
            super(context, rootViewContainer, showAnimate);
            this.controllerView = controllerView;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rtpplayer_mc_back;
        }

        @Override
        protected void bindViews() {
            backIcon = findView(R.id.iv_mc_back);
            // The click handler is set in bindViews rather than through bindClicks, and it calls
            // controllerView with no null check. A null controllerView throws on the first tap.
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controllerView.onActivityBack();
                }
            });

        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindListeners() {

        }

        /**
         * Behaves like updateFormWithState with isPrepared false: setRootVisible when another
         * holder is visible, hideRootView otherwise.
         */
        public void updateForm(IViewFormChange.MediaControllerForm from) {
            if (hasVisibleHolder(from)) {
                setRootVisible(false);
            } else {
                hideRootView(false);
            }
        }

        /**
         * hasVisibleHolder picks which base method runs, and isPrepared is passed through to it
         * unchanged.
         */
        public void updateFormWithState(boolean isPrepared, IViewFormChange.MediaControllerForm from) {
            if (hasVisibleHolder(from)) {
                setRootVisible(isPrepared);
            } else {
                hideRootView(isPrepared);
            }
        }

        /**
         * The LITE form returns false without consulting any holder. In other forms the checks run
         * in order: loading, then retry, then the full or delay-full controller, and the first
         * visible one returns true. The lite controller is not checked. Each getter must return a
         * non-null holder.
         */
        private boolean hasVisibleHolder(IViewFormChange.MediaControllerForm form) {
            if (form == IViewFormChange.MediaControllerForm.LITE) {
                return false;
            } else {
                if (controllerView.getLoadingHolder().isRootVisible()) {
                    return true;
                } else if (controllerView.getRetryHolder().isRootVisible()) {
                    return true;
                } else if (controllerView.getFullControllerHolder().isRootVisible() || controllerView.getDelayFullControllerHolder().isRootVisible()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Transport layer that shows either the statistics block or the safety block, never both. Both
     * show methods also make the root visible. None of the methods here writes to the five public
     * text fields.
     */
    public static class TransportStateView extends AnimatedController<Object> {

        public TextView kbpsText;
        public TextView fpsText;
        public TextView bufferText;
        public TextView packageText;
        public TextView bitrateText;
        public LinearLayout transportContainer;
        public LinearLayout safetyLayout;

        public TransportStateView(Context context, ViewGroup rootViewContainer, boolean showAnimate) {
            super(context, rootViewContainer, showAnimate);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.rtpplayer_mc_transport_state;
        }

        @Override
        protected void bindViews() {
            transportContainer = findView(R.id.ll_transport_container);
            safetyLayout = findView(R.id.ll_rtp_mc_safety);
            kbpsText = findView(R.id.tv_rtp_transport_kbps);
            fpsText = findView(R.id.tv_rtp_transport_fps);
            bufferText = findView(R.id.tv_rtp_transport_buffer);
            packageText = findView(R.id.tv_rtp_transport_package);
            bitrateText = findView(R.id.tv_rtp_transport_bitrate);
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void bindListeners() {

        }

        /**
         * The statistics block replaces the safety block, and then the root is shown.
         */
        public void showTransportState() {
            transportContainer.setVisibility(View.VISIBLE);
            safetyLayout.setVisibility(View.GONE);
            setRootVisible(true);
        }

        /**
         * The safety block replaces the statistics block, and then the root is shown.
         */
        public void showSafetyState() {
            transportContainer.setVisibility(View.GONE);
            safetyLayout.setVisibility(View.VISIBLE);
            setRootVisible(true);
        }
    }
}
