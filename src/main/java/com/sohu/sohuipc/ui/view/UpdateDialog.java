/*
 * Shows an app-update dialog built through DialogBuilder. build() must run before any setter: it
 * inflates the large dialog layout, binds every view into builder fields, makes the cancel button
 * cancel the dialog, and allows cancelling on an outside touch. After that the builder switches
 * the same dialog between the update info, a downloading view with a GIF and an animated progress
 * bar, and an upgrade tip. Progress values are kept in the application singleton under a download
 * key, so a new animator resumes from the last stored value.
 */
package com.sohu.sohuipc.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.SohuIPCApplication;

public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the views of the last dialog it built; each setter changes those views directly, so
     * none may be called before build().
     */
    public static class DialogBuilder {

        private Context context;
        private ImageView imageIcon;
        private TextView cameraText;
        private TextView contentText;
        private TextView titleText;
        private TextView detailText;
        private TextView upgradeTipText;
        private TextView netStateText;
        private Button cancelButton;
        private ImageView verticalLine;
        private Button okButton;

        public DialogBuilder(Context context){
            this.context = context;
        }

        public void setIconResource(int resId){
            imageIcon.setImageResource(resId);
        }

        public void setContentText(String content){
            contentText.setText(content);
        }

        public void setUpdateContent(String updateContent){
            // Inserts the given text into the update_content format string.
            titleText.setText(context.getResources().getString(R.string.update_content, updateContent));
        }

        /**
         * 支持滚动的文字说明
         */
        public void setDetailText(String content){
            // The scrolling movement method lets long release notes scroll inside the TextView's
            // fixed bounds.
            detailText.setMovementMethod(ScrollingMovementMethod.getInstance());
            detailText.setText(content);
        }

        /**
         * Null text hides both the button and its separator line. When isRight is false the button
         * turns grey and disabled and the listener is ignored; when isRight is true but the
         * listener is null, the color, enabled state and click handler stay as they were.
         */
        public void setOkButton(String buttonText, boolean isRight, View.OnClickListener listener) {
            if(buttonText != null){
                okButton.setVisibility(View.VISIBLE);
                // 这里所有的右侧按钮都出现一条竖线分隔
                verticalLine.setVisibility(View.VISIBLE);
                okButton.setText(buttonText);
                if(!isRight){// 一般用于显示不可用的按钮
                    okButton.setTextColor(ContextCompat.getColor(context, R.color.c_ff999999));
                    okButton.setEnabled(false);
                }else if(listener != null){
                    okButton.setTextColor(context.getResources().getColorStateList(R.drawable.selector_dialog_textcolor_right));
                    okButton.setEnabled(true);
                    okButton.setOnClickListener(listener);
                }
            } else{
                okButton.setVisibility(View.GONE);
                verticalLine.setVisibility(View.GONE);
            }
        }

        /**
         * A non-null listener replaces the default handler from build(), so the dialog is no
         * longer cancelled on tap unless that listener does it.
         */
        public void setCancelButton(String buttonText, View.OnClickListener listener) {
            if(buttonText != null){
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(buttonText);
                if(listener != null){
                    cancelButton.setOnClickListener(listener);
                }
            } else{
                cancelButton.setVisibility(View.GONE);
            }
        }

        public UpdateDialog build(){
            // The dialog takes the app's SohuIPCDialogTheme style.
            final UpdateDialog dialog = new UpdateDialog(context, R.style.SohuIPCDialogTheme);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and then set as the dialog content, so the dialog becomes
            // its parent.
            View layout = inflater.inflate(
                    R.layout.dialog_large, null);
            dialog.setContentView(layout);

            // 找到所有控件
            imageIcon = (ImageView)dialog.findViewById(R.id.large_image_icon);
            cameraText = (TextView)dialog.findViewById(R.id.large_camera);
            contentText = (TextView)dialog.findViewById(R.id.large_content);
            titleText = (TextView)dialog.findViewById(R.id.update_content_title);
            detailText = (TextView)dialog.findViewById(R.id.update_content_detail);
            netStateText = (TextView)dialog.findViewById(R.id.confirm_net_state);
            cancelButton = (Button)dialog.findViewById(R.id.large_dialog_button_cancel);
            verticalLine = (ImageView)dialog.findViewById(R.id.large_vertical_line);
            okButton = (Button)dialog.findViewById(R.id.large_dialog_button_ok);
            updateImage = (SimpleDraweeView) dialog.findViewById(R.id.update_image);
            progressBar = (CustomProgressBar)dialog.findViewById(R.id.progressBar);
            upgradeTipText = (TextView) dialog.findViewById(R.id.tv_upgrade_tip);

            // Default cancel behavior, which setCancelButton can replace with its own listener.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }


        //================================================ 下载进度相关的操作 ================================================
        //动图
        private SimpleDraweeView updateImage;
        //下载进度
        private CustomProgressBar progressBar;
        //动画: 第一个和第二个
        private ObjectAnimator percentAnimator;
        private ObjectAnimator secondAnimator;
        //当前下载的key
        private String downloadKey;

        /**
         * 显示下载的进度条
         *
         * @param state 当前的下载状态
         */
        public void showDownloading(int state) {
            // Hides the info and tip views and shows the progress bar. The GIF request starts only
            // when the image is not yet visible, so repeated progress calls do not restart it.
            ViewUtils.setVisibility(imageIcon, View.GONE);
            ViewUtils.setVisibility(titleText, View.GONE);
            ViewUtils.setVisibility(detailText, View.GONE);
            ViewUtils.setVisibility(upgradeTipText, View.GONE);
            ViewUtils.setVisibility(progressBar, View.VISIBLE);
            if (updateImage.getVisibility() != View.VISIBLE) {
                ViewUtils.setVisibility(updateImage, View.VISIBLE);
                ImageRequestManager.getInstance().startGifRequest(updateImage,
                        Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.gif_watermelon));
            }

            startProgressAnimation(state);
        }

        /**
         * 重置下载进度条信息
         */
        public void resetDownloadProgress(){
            // Restores the info views, stops both animators, and zeroes both stored progress
            // values for the current key, so the next download starts from 0.
            ViewUtils.setVisibility(imageIcon, View.VISIBLE);
            ViewUtils.setVisibility(titleText, View.VISIBLE);
            ViewUtils.setVisibility(detailText, View.VISIBLE);
            ViewUtils.setVisibility(updateImage, View.GONE);
            ViewUtils.setVisibility(upgradeTipText, View.GONE);
            ViewUtils.setVisibility(progressBar, View.GONE);

            stopAnimations();
            SohuIPCApplication.getInstance().setPrimaryProgress(downloadKey, 0);
            SohuIPCApplication.getInstance().setSecondaryProgress(downloadKey, 0);
        }

        /**
         * State 2 drives the primary progress and state 1 the secondary; any other state starts
         * nothing. Both animate the bar's "percent" property from the stored value toward 0.85. A
         * new animator is created only when the matching one is not running, and the other
         * animator is stopped first so the two never drive the bar at once.
         */
        private void startProgressAnimation(int state) {
            if (state == 2) {
                if (percentAnimator == null || !percentAnimator.isRunning()) {
                    stopSecondAnimator();
                    float initPercent = SohuIPCApplication.getInstance().getPrimaryProgress(downloadKey);
                    percentAnimator = ObjectAnimator.ofFloat(progressBar, "percent", initPercent, 0.85f);
                    // The duration scales with the progress still remaining: starting at 0 gives
                    // 120000 ms, at 0.5 it gives 60000 ms, and at 0.9 the bar moves back down to
                    // 0.85 over 12000 ms.
                    percentAnimator.setDuration((long) ((1-initPercent) * 2* 60* 1000));//设置预计式时间
                    percentAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame writes the value back to the store, so a later call or a
                            // switch of state resumes from where the bar stopped.
                            if (animation != null) {
                                float value = (float) animation.getAnimatedValue();
                                SohuIPCApplication.getInstance().setPrimaryProgress(downloadKey, value);
                            }
                        }
                    });
                    percentAnimator.start();
                }

            } else if (state == 1) {
                if (secondAnimator == null || !secondAnimator.isRunning()) {
                    stopPrimaryAnimator();
                    // Resumes from the stored secondary value, just as the primary branch reads
                    // the primary value.
                    float initPercent = SohuIPCApplication.getInstance().getSecondaryProgress(downloadKey);
                    secondAnimator = ObjectAnimator.ofFloat(progressBar, "percent", initPercent, 0.85f);
                    secondAnimator.setDuration((long) ((1-initPercent) * 2* 60* 1000));//设置预计式时间
                    secondAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (animation != null) {
                                // Keeps the secondary store in step with the bar each frame, so
                                // the value survives a cancel.
                                float value = (float) animation.getAnimatedValue();
                                SohuIPCApplication.getInstance().setSecondaryProgress(downloadKey, value);
                            }
                        }
                    });
                    secondAnimator.start();
                }
            }
        }

        private void stopSecondAnimator() {
            // Listeners are removed before cancel, so no further values are written into the
            // stored progress.
            if (secondAnimator != null && secondAnimator.isRunning()) {
                secondAnimator.removeAllUpdateListeners();
                secondAnimator.cancel();
            }
        }

        private void stopPrimaryAnimator() {
            if (percentAnimator != null && percentAnimator.isRunning()) {
                percentAnimator.removeAllUpdateListeners();
                percentAnimator.cancel();
            }
        }

        /**
         * The key under which progress is read and written in the application; set it before
         * showDownloading or resetDownloadProgress.
         */
        public void setDownloadKey(String downloadKey) {
            this.downloadKey = downloadKey;
        }

        /**
         * 停止所有动画
         */
        public void stopAnimations(){
            stopSecondAnimator();
            stopPrimaryAnimator();
        }


        /**
         * 显示升级提示
         */
        public void showUpgradeTip(){
            // Replaces the progress bar with the tip text and keeps or starts the GIF. The
            // animators stop, but the stored progress is kept, unlike resetDownloadProgress.
            ViewUtils.setVisibility(imageIcon, View.GONE);
            ViewUtils.setVisibility(titleText, View.GONE);
            ViewUtils.setVisibility(detailText, View.GONE);
            ViewUtils.setVisibility(progressBar, View.GONE);
            ViewUtils.setVisibility(upgradeTipText, View.VISIBLE);
            if (updateImage.getVisibility() != View.VISIBLE) {
                ViewUtils.setVisibility(updateImage, View.VISIBLE);
                ImageRequestManager.getInstance().startGifRequest(updateImage,
                        Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.gif_watermelon));
            }
            stopAnimations();
        }

        /**
         * 设置升级提示的文案
         */
        public void setUpgradeTipText(String text){
            upgradeTipText.setText(text);
        }


    }

}
