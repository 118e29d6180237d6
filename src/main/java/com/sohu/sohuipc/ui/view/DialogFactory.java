/*
 * Builds themed Android dialogs in four shapes: a small icon-and-message dialog, a middle dialog
 * with title, detail text, optional checkbox and up to two buttons, a large dialog with title,
 * content and tips, and a template dialog that wires whatever buttons a given layout contains.
 * Each public static method picks a shape and fills it with string resources. The small, middle
 * and large builders return the dialog unshown, so the caller must call show(). The template-based
 * methods show the dialog themselves before returning it. Each button tap dismisses the dialog and
 * reports to a TwoButtonListener as either the first or the second button, and the middle dialog's
 * checkbox state lives in one static field that isCheckBoxChecked reads back.
 */
package com.sohu.sohuipc.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.view.linespacextracompat.LineSpaceExtraContainer;

/**
 * Every builder is static, so no instance is needed to create a dialog. The only state is the
 * instance listener and the static checkbox flag.
 */
public class DialogFactory {

    /**
     * Protected so subclasses can reach it. The static builders below take their listener as a
     * parameter instead.
     */
    protected TwoButtonListener listener;
    /**
     * Holds the last checked state reported by a middle dialog's checkbox. Because it is static,
     * it is shared by every dialog and keeps its value after the dialog is gone.
     * showUnbindCameraDialog resets it to false before building, and it stays unchanged if the
     * user never toggles the checkbox.
     */
    private static boolean checkBoxChecked = false;

    public void setOnDialogCtrListener(TwoButtonListener newListener) {
        this.listener = newListener;
    }

    private static Dialog showSmallDialog(Context context, int resImageIcon, String content,
                                          boolean isShowDetail, String detailContent,
                                          boolean isShowFirstBtn, String firstBtnText,
                                          boolean isShowSecondBtn, String seocndBtnTet,
                                          final TwoButtonListener listener, final boolean isDismissDialog) {
        // Every dialog in this class is created with the same SohuIPCDialogTheme style.
        final Dialog dialog = new Dialog(context, R.style.SohuIPCDialogTheme);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so the layout_ attributes on its root element
        // are not applied.
        dialog.setContentView(inflater.inflate(R.layout.dialog_small, null));

        ImageView iconView = (ImageView) dialog.findViewById(R.id.small_image_icon);
        TextView contentText = (TextView) dialog.findViewById(R.id.small_content);
        TextView contentDetailText = (TextView) dialog.findViewById(R.id.small_content_detail);
        Button firstBtn = (Button) dialog.findViewById(R.id.small_dialog_button_cancel);
        ImageView verticalLine = (ImageView) dialog.findViewById(R.id.small_vertical_line);
        Button secondBtn = (Button) dialog.findViewById(R.id.small_dialog_button_ok);
        // The icon and the main text are always set. Only the detail line and the two buttons are
        // optional.
        iconView.setImageResource(resImageIcon);
        contentText.setText(content);

        // If isShowDetail is false, detailContent is never read. This is why callers pass "" for
        // it.
        if (isShowDetail) {
            contentDetailText.setVisibility(View.VISIBLE);
            contentDetailText.setText(detailContent);
        } else {
            contentDetailText.setVisibility(View.GONE);
        }

        // The vertical divider follows the first button's visibility. A dialog with only the
        // second button therefore shows no separator, and one with both buttons shows exactly one.
        if (isShowFirstBtn) {
            firstBtn.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            firstBtn.setText(firstBtnText);
            firstBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either way the dialog is dismissed; isDismissDialog only picks the order.
                    // When it is true, dismiss() runs before onFirstBtnClick. When it is false,
                    // the listener runs while the dialog is still on screen and dismissal follows.
                    // A null listener just dismisses.
                    if (isDismissDialog) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onFirstBtnClick();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFirstBtnClick();
                        }
                        dialog.dismiss();
                    }
                }
            });
        } else {
            firstBtn.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }
        // The second button has no divider of its own, so hiding it leaves the divider controlled
        // only by the first button. It reports onSecondBtnClick, using the same order rule as the
        // first button.
        if (isShowSecondBtn) {
            secondBtn.setVisibility(View.VISIBLE);
            secondBtn.setText(seocndBtnTet);
            secondBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDismissDialog) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSecondBtnClick();
                        }
                    } else {
                        if (listener != null) {
                            listener.onSecondBtnClick();
                        }
                        dialog.dismiss();
                    }
                }
            });
        } else {
            secondBtn.setVisibility(View.GONE);
        }
        // The small dialog is returned unshown and keeps the Dialog defaults for outside-tap and
        // back-key cancellation. Neither of those reaches the listener.
        return dialog;
    }

    /**
     * Only the second (ok) button is shown; the detail line and the first button are hidden. A tap
     * can therefore only produce onSecondBtnClick.
     */
    public static Dialog showStopUsingCameraDialog(Context context, TwoButtonListener listener, boolean isDismissDialog) {
        return DialogFactory.showSmallDialog(context,
                R.drawable.unbundling_camera,
                context.getResources().getString(R.string.stop_to_use_camera),
                false,
                "",
                false,
                "",
                true,
                context.getResources().getString(R.string.ok),
                listener,
                isDismissDialog
        );
    }

    /**
     * The detail line sits below the question, and both buttons are shown. Cancel reports
     * onFirstBtnClick and ok reports onSecondBtnClick.
     */
    public static Dialog showDeleteCameraDialog(Context context, TwoButtonListener listener, boolean isDismissDialog) {
        return DialogFactory.showSmallDialog(context,
                R.drawable.delete_camera,
                context.getResources().getString(R.string.ask_to_delete_camera),
                true,
                context.getResources().getString(R.string.unable_to_get_frame),
                true,
                context.getResources().getString(R.string.cancel),
                true,
                context.getResources().getString(R.string.ok),
                listener,
                isDismissDialog
        );
    }

    /**
     * 中等弹窗
     * 包括：上方title，中间content，下方一个checkbox和一个‘删除’button，和两个button，cancel和‘ok’
     *
     * @param flag              为true时显示str1、str3和contentDetail，只保留ok按钮
     * @param showContentDetail 是否显示contentDetail
     * @param isShowCheckbox    是否显示checkbox
     * @param isShowCancelBtn   是否显示cancel按钮
     * @param isShowOkBtn       是否设置ok按钮的文字和点击事件
     */
    private static Dialog showMiddleDialog(Context context,
                                           int resImageIcon,
                                           boolean flag,
                                           String str1,//仅在flag为true时使用
                                           CharSequence title,
                                           String str3,//仅在flag为true时使用
                                           boolean showContentDetail,
                                           CharSequence contentDetail,
                                           boolean isShowCheckbox,
                                           boolean isShowCancelBtn, String cancelBtnText,
                                           boolean isShowOkBtn, String okBtnText,
                                           final TwoButtonListener listener,
                                           final boolean isDismissDialog) {

        // The middle layout is inflated the same way as the small one: a themed Dialog, with the
        // content view inflated without a parent.
        final Dialog dialog = new Dialog(context, R.style.SohuIPCDialogTheme);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.setContentView(inflater.inflate(R.layout.dialog_middle, null));

        ImageView middleImageIcon = (ImageView) dialog.findViewById(R.id.middle_image_icon);
        LinearLayout textContainer = (LinearLayout) dialog.findViewById(R.id.text);
        TextView middleContent = (TextView) dialog.findViewById(R.id.middle_content);
        // Each text view sits inside a LineSpaceExtraContainer. Visibility is toggled on the
        // container, while the TextView inside is only filled with text.
        LineSpaceExtraContainer middleContentContainer = (LineSpaceExtraContainer) dialog.findViewById(R.id.middle_content_container);
        TextView middleContent2 = (TextView) dialog.findViewById(R.id.middle_content2);
        LineSpaceExtraContainer middleContent2Container = (LineSpaceExtraContainer) dialog.findViewById(R.id.middle_content2_container);
        TextView middleTitle = (TextView) dialog.findViewById(R.id.middle_title);
        LineSpaceExtraContainer middleTitleContainer = (LineSpaceExtraContainer) dialog.findViewById(R.id.middle_title_container);
        TextView contentDetailText = (TextView) dialog.findViewById(R.id.middle_content_detail);
        LineSpaceExtraContainer contentDetailContainer = (LineSpaceExtraContainer) dialog.findViewById(R.id.middle_content_detail_container);
        LinearLayout checkboxAndDelete = (LinearLayout) dialog.findViewById(R.id.checkbox_and_delete);
        // The checkbox is taken as child 0 of the checkbox_and_delete row. The layout must keep a
        // CheckBox at that index, or this cast throws ClassCastException.
        CheckBox checkbox = (CheckBox) checkboxAndDelete.getChildAt(0);
        Button leftBtn = (Button) dialog.findViewById(R.id.middle_dialog_button_cancel);
        ImageView verticalLine = (ImageView) dialog.findViewById(R.id.middle_vertical_line);
        Button rightBtn = (Button) dialog.findViewById(R.id.middle_dialog_button_ok);

        // The icon is set before the branch, so both variants show it.
        middleImageIcon.setImageResource(resImageIcon);

        // In the flag variant, str1 and str3 go in the two content rows and the title row is
        // hidden. contentDetail is always shown, in the accent colour, and only the right button
        // stays. The title, showContentDetail, isShowCheckbox, the cancel arguments and
        // isShowOkBtn are not consulted in this branch.
        if (flag) {
            textContainer.setVisibility(View.VISIBLE);

            middleContentContainer.setVisibility(View.VISIBLE);
            middleContent.setText(str1);

            middleContent2Container.setVisibility(View.VISIBLE);
            middleContent2.setText(str3);

            middleTitleContainer.setVisibility(View.GONE);

            contentDetailContainer.setVisibility(View.VISIBLE);
            contentDetailText.setText(contentDetail);
            contentDetailText.setTextColor(context.getResources().getColor(R.color.c_ffee9861));

            checkboxAndDelete.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
            // The right button's visibility comes from the layout. Only its text and listener are
            // set here, and it reports onSecondBtnClick.
            rightBtn.setText(okBtnText);
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDismissDialog) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSecondBtnClick();
                        }
                    } else {
                        if (listener != null) {
                            listener.onSecondBtnClick();
                        }
                        dialog.dismiss();
                    }
                }
            });
            // Outside taps cannot cancel this variant, whereas the other branch allows them.
            dialog.setCanceledOnTouchOutside(false);
        } else {
            // A non-empty title shows only the title row and hides both content rows. A null or
            // empty title hides the whole text block, leaving the icon, the detail line and the
            // buttons. For example, the title "" with showContentDetail true shows just the detail
            // text above the buttons.
            if (title != null && title.length() > 0) {
                textContainer.setVisibility(View.VISIBLE);

                middleTitleContainer.setVisibility(View.VISIBLE);
                middleTitle.setText(title);
                //隐藏内容
                middleContentContainer.setVisibility(View.GONE);
                middleContent2Container.setVisibility(View.GONE);
            } else {
                textContainer.setVisibility(View.GONE);
            }

            // Unlike the flag variant, the detail keeps the colour the layout gives it.
            if (showContentDetail) {
                contentDetailContainer.setVisibility(View.VISIBLE);
                contentDetailText.setText(contentDetail);
            } else {
                contentDetailContainer.setVisibility(View.GONE);
            }

            // The listener writes straight into the static flag on every toggle. When the checkbox
            // is hidden, no listener is attached and the flag keeps whatever value it last had.
            if (isShowCheckbox) {
                checkboxAndDelete.setVisibility(View.VISIBLE);
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        checkBoxChecked = isChecked;
                    }
                });
            } else {
                checkboxAndDelete.setVisibility(View.GONE);
            }

            // The cancel button and the divider appear and disappear together. Cancel reports
            // onFirstBtnClick, with dismissal before or after the callback according to
            // isDismissDialog.
            if (isShowCancelBtn) {
                leftBtn.setVisibility(View.VISIBLE);
                verticalLine.setVisibility(View.VISIBLE);
                leftBtn.setText(cancelBtnText);
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDismissDialog) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onFirstBtnClick();
                            }
                        } else {
                            if (listener != null) {
                                listener.onFirstBtnClick();
                            }
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                leftBtn.setVisibility(View.GONE);
                verticalLine.setVisibility(View.GONE);
            }
            // When isShowOkBtn is false, the right button's visibility is not touched here. It
            // keeps the layout's default and gets no click listener or text from this method.
            if (isShowOkBtn) {
                rightBtn.setText(okBtnText);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDismissDialog) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onSecondBtnClick();
                            }
                        } else {
                            if (listener != null) {
                                listener.onSecondBtnClick();
                            }
                            dialog.dismiss();
                        }
                    }
                });
            }
            // Outside taps cancel this variant. Cancellation goes through none of the button
            // listeners, so the TwoButtonListener hears nothing. Builders that need a forced
            // choice turn this off again after the call returns.
            dialog.setCanceledOnTouchOutside(true);
        }

        return dialog;
    }

    /**
     * Formats deleteNum into the given string resource and colours part of it. The result becomes
     * the middle dialog's title, with a cancel button and an ok-delete button and no detail line
     * or checkbox.
     */
    public static Dialog showCloudDeleteDialog(Context context, final int deleteNum, int stringFormatId, TwoButtonListener listener, boolean isDismissDialog) {
        final String deleteNumStr = context.getString(stringFormatId, deleteNum);
        SpannableString spanString = new SpannableString(deleteNumStr);
        // The coloured span starts at offset 12 and ends at 13 plus the digit count of deleteNum.
        // For example, deleteNum = 25 gives "25", of length 2, so the span covers offsets 12 up to
        // 15. The formatted text must be at least that long, or setSpan throws
        // IndexOutOfBoundsException. A negative number adds its minus sign to the count.
        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_ffee9861)), 12, 13 + (deleteNum + "").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return DialogFactory.showMiddleDialog(context,
                R.drawable.cloud_delete_icon,
                false,
                "",
                spanString,
                "",
                false,
                "",
                false,
                true,
                context.getResources().getString(R.string.cancel),
                true,
                context.getResources().getString(R.string.ok_delete),
                listener,
                isDismissDialog
        );
    }

    /**
     * Joins space and time into spaceSize/playTime, formats that into the title and colours it. It
     * then builds a large dialog that can only be left through its buttons.
     */
    public static Dialog showCloudExperienceDialog(Context context, String spaceSize, String playTime, TwoButtonListener listener, boolean isDismissDialog) {
        String space = spaceSize + "/" + playTime;
        String wholeTitle = context.getString(R.string.success_to_get_cloud_experience, space);

        SpannableString spanString = new SpannableString(wholeTitle);
        // The span runs from offset 6 to 7 plus the length of space. For example, spaceSize "5G"
        // and playTime "7" give space "5G/7", of length 4, so the span covers offsets 6 up to 11.
        // The formatted title must reach that offset, or setSpan throws.
        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_ffee9861)), 6, 7 + space.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // showLargeDialog takes the second-button text before the first. Here ok goes on the right
        // button and reports onSecondBtnClick, and the buy-service text goes on the left button
        // and reports onFirstBtnClick. The content string is also formatted with spaceSize alone.
        Dialog dialog = DialogFactory.showLargeDialog(context, R.drawable.cloud_success_icon,
                spanString,
                context.getString(R.string.success_to_get_cloud_experience_content, spaceSize),
                context.getString(R.string.success_to_get_cloud_experience_tips),
                context.getString(R.string.ok),
                context.getString(R.string.buy_cloud_service),
                listener,
                isDismissDialog
        );
        dialog.setCanceledOnTouchOutside(false);
        // setCancelable(false) also blocks the back key. Together with the outside-tap setting
        // above, this leaves the two buttons as the only way to close the dialog.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * This is an ok-only middle dialog, because the cancel button and divider are hidden.
     * onSecondBtnClick is the only callback a tap can produce.
     */
    public static Dialog showQianfanShareDialog(Context context, TwoButtonListener listener, boolean isDismissDialog) {
        return DialogFactory.showMiddleDialog(context,
                R.drawable.qianfan_logo,
                false,
                "",
                context.getResources().getString(R.string.share_in_qianfan),
                "",
                false,
                "",
                false,
                false,
                "",
                true,
                context.getResources().getString(R.string.ok),
                listener,
                isDismissDialog
        );
    }

    public static Dialog showUnbindCameraDialog(Context context, TwoButtonListener listener, boolean isDismissDialog) {
        // Clears the shared flag before the new checkbox appears. isCheckBoxChecked then reports
        // false unless the user toggles it on in this dialog.
        checkBoxChecked = false;
        // This is the only builder here that passes isShowCheckbox true. The title, the detail
        // line, the checkbox and both buttons are all shown, and the confirm-unbind text goes on
        // the right button.
        return DialogFactory.showMiddleDialog(context,
                R.drawable.unbundling_camera,
                false,
                "",
                context.getResources().getString(R.string.ask_to_unbind_camera),
                "",
                true,
                context.getResources().getString(R.string.ask_to_unbind_camera_detail),
                true,
                true,
                context.getResources().getString(R.string.cancel),
                true,
                context.getResources().getString(R.string.confirm_to_unbind_camera),
                listener,
                isDismissDialog
        );
    }

    public static Dialog showCleanCacheDialog(Context context, TwoButtonListener listener, boolean isDismissDialog) {
        // Title plus detail text, with cancel and delete-cache buttons and no checkbox. Delete
        // reports onSecondBtnClick.
        return DialogFactory.showMiddleDialog(context,
                R.drawable.format_broom,
                false,
                "",
                context.getResources().getString(R.string.ask_to_clean_cache),
                "",
                true,
                context.getResources().getString(R.string.ask_to_clean_cache_detail),
                false,
                true,
                context.getResources().getString(R.string.cancel),
                true,
                context.getResources().getString(R.string.delete_cache),
                listener,
                isDismissDialog
        );
    }

    public static Dialog showContentDialog(final Context context, int resImageIcon, String title, CharSequence content,
                                           String cancelBtnTxt, String okBtnTxt,
                                           final TwoButtonListener listener, final boolean isDismissDialog) {
        // Chooses one of four middle-dialog setups. Non-empty content becomes the detail line, and
        // a non-empty cancelBtnTxt adds the cancel button. For example, content "" with
        // cancelBtnTxt "Cancel" gives the title with cancel and ok buttons and no detail. The ok
        // button is always wired, and the checkbox is never shown.
        if (null != content && content.length() > 0) {
            if (StringUtils.isNotEmpty(cancelBtnTxt)) {
                return DialogFactory.showMiddleDialog(context, resImageIcon,
                        false,
                        "",
                        title,
                        "",
                        true,
                        content,
                        false,
                        true,
                        cancelBtnTxt,
                        true,
                        okBtnTxt,
                        listener,
                        isDismissDialog);
            } else {
                return DialogFactory.showMiddleDialog(context, resImageIcon,
                        false,
                        "",
                        title,
                        "",
                        true,
                        content,
                        false,
                        false,
                        "",
                        true,
                        okBtnTxt,
                        listener,
                        isDismissDialog);
            }
        } else {
            if (StringUtils.isNotEmpty(cancelBtnTxt)) {
                return DialogFactory.showMiddleDialog(context, resImageIcon,
                        false,
                        "",
                        title,
                        "",
                        false,
                        "",
                        false,
                        true,
                        cancelBtnTxt,
                        true,
                        okBtnTxt,
                        listener,
                        isDismissDialog);
            } else {
                return DialogFactory.showMiddleDialog(context, resImageIcon,
                        false,
                        "",
                        title,
                        "",
                        false,
                        "",
                        false,
                        false,
                        "",
                        true,
                        okBtnTxt,
                        listener,
                        isDismissDialog);
            }
        }
    }

    public static Dialog showLoginFailureDialog(Activity activity, TwoButtonListener listener, boolean isDismissDialog) {
        // Uses a null listener and dismiss-first order, so any button in the login-failure layout
        // only closes the dialog. The dialog is already showing when it is returned.
        Dialog dialog = showTemplateDialog(activity, R.layout.dialog_login_failure, null, true);
        dialog.show();
        return dialog;
    }

    public static Dialog showCameraBoundDialog(Context context, String deviceName, TwoButtonListener listener, boolean isDismissDialog) {
        // The device name is formatted into the camera_binded string, which serves as the title.
        // Only the ok button is wired.
        return DialogFactory.showMiddleDialog(context,
                R.drawable.unbundling_camera,
                false,
                "",
                context.getResources().getString(R.string.camera_binded, deviceName),
                "",
                false,
                "",
                false,
                false,
                "",
                true,
                context.getResources().getString(R.string.ok),
                listener,
                isDismissDialog
        );
    }

    public static Dialog showSslErrorDialog(Context context, TwoButtonListener listener, boolean isDismissDialog) {
        // Yes goes on the right button and reports onSecondBtnClick; no goes on the left button
        // and reports onFirstBtnClick.
        Dialog dialog = showMiddleDialog(context, R.drawable.user_limit,
                false,
                "",
                context.getResources().getString(R.string.webview_ssl_error_tip),
                "",
                false,
                "",
                false,
                true,
                context.getResources().getString(R.string.no),
                true,
                context.getResources().getString(R.string.yes),
                listener,
                isDismissDialog
        );
        // This call must come after showMiddleDialog, whose non-flag branch enabled outside-tap
        // cancel. Overriding it here forces the user to answer with a button, though the back key
        // still uses the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /********************* 弹窗提示继续在移动网络下下载 ***********************/
    public static Dialog showMobileDownloadDialog(Context context, TwoButtonListener listener, boolean isDismissDialog) {
        // Same setup as the mobile-play dialog below, except for the message. Cancel reports
        // onFirstBtnClick, ensure reports onSecondBtnClick, and outside taps are turned off
        // afterwards.
        Dialog dialog = showMiddleDialog(context, R.drawable.user_limit,
                false,
                "",
                context.getResources().getString(R.string.net_mobile_download),
                "",
                false,
                "",
                false,
                true,
                context.getResources().getString(R.string.cancel),
                true,
                context.getResources().getString(R.string.ensure),
                listener,
                isDismissDialog
        );
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /********************* 弹窗提示继续在移动网络下播放 ***********************/
    public static Dialog showMobilePlayDialog(Context context, TwoButtonListener listener, boolean isDismissDialog) {
        Dialog dialog = showMiddleDialog(context, R.drawable.user_limit,
                false,
                "",
                context.getResources().getString(R.string.net_mobile_play),
                "",
                false,
                "",
                false,
                true,
                context.getResources().getString(R.string.cancel),
                true,
                context.getResources().getString(R.string.ensure),
                listener,
                isDismissDialog
        );
        // Overrides the outside-tap cancel set inside showMiddleDialog, as the download variant
        // does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * 删除视频弹窗提示
     */
    public static Dialog showDeleteVideoDialog(Context context, String title, TwoButtonListener listener, boolean isDismissDialog) {
        // The caller supplies the title text directly. Cancel and ok buttons are shown, with no
        // detail line or checkbox.
        return DialogFactory.showMiddleDialog(context, R.drawable.download_delete_video, false, "", title, "", false,
                "", false, true, context.getResources().getString(R.string.cancel), true,
                context.getResources().getString(R.string.ok), listener, isDismissDialog);
    }

    /**
     * logout
     */
    public static Dialog showLogoutDialog(Context context, TwoButtonListener listener, boolean isDismissDialog) {
        // Shows the logout message as the title. Cancel reports onFirstBtnClick and the logout
        // button reports onSecondBtnClick.
        return DialogFactory.showMiddleDialog(context, R.drawable.quit, false, "",
                context.getResources().getString(R.string.logout_dialog_msg), "",
                false, "", false, true,
                context.getResources().getString(R.string.cancel),
                true, context.getResources().getString(R.string.logout_dialog_ok), listener, isDismissDialog);
    }

    /**
     * 语音通话验证码弹窗提示
     */
    public static Dialog showVoiceVerifyDialog(Context context, TwoButtonListener listener, boolean isDismissDialog) {
        // Reuses the quit icon with the voice-verification tip as the title, and cancel and ensure
        // buttons.
        return DialogFactory.showMiddleDialog(context, R.drawable.quit, false, "",
                context.getResources().getString(R.string.phone_verify_send_voice_msg_tip), "",
                false, "", false, true,
                context.getResources().getString(R.string.cancel),
                true, context.getResources().getString(R.string.ensure), listener, isDismissDialog);
    }

    //大型弹框
    private static Dialog showLargeDialog(Context context, int resImageIcon, CharSequence title, String content,
                                          String tips, String seocndBtnTet, String firstBtnText,
                                          final TwoButtonListener listener, final boolean isDismissDialog){
        // Title, content and tips are always set. Each button appears only when its text is
        // non-empty, with the right one handled first and then the left. Hiding either button also
        // hides the single divider, so the divider shows only when both buttons are present.
        // Outside-tap cancel is turned off for every large dialog.
        final Dialog dialog = new Dialog(context,R.style.SohuIPCDialogTheme);
        LayoutInflater layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.setContentView(layoutInflater.inflate(R.layout.dialog_large_template,null));
        ImageView largeImageView = (ImageView)dialog.findViewById(R.id.iv_large_image_icon);
        TextView largeTitle = (TextView)dialog.findViewById(R.id.tv_dialog_large_title);
        TextView largeContent = (TextView)dialog.findViewById(R.id.tv_dialog_large_content);
        TextView largeTips = (TextView)dialog.findViewById(R.id.tv_dialog_large_tips);
        ImageView largelinevertical = (ImageView)dialog.findViewById(R.id.large_vertical_line);
        Button largeLeftBtn = (Button)dialog.findViewById(R.id.large_dialog_button_cancel);
        Button largeRightBtn = (Button)dialog.findViewById(R.id.large_dialog_button_ok);

        largeImageView.setImageResource(resImageIcon);
        largeTitle.setText(title);
        largeContent.setText(content);
        largeTips.setText(tips);


        // A hidden right button takes the divider with it. The right button reports
        // onSecondBtnClick.
        if(StringUtils.isNotEmpty(seocndBtnTet)){
            largeRightBtn.setText(seocndBtnTet);
            largeRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isDismissDialog){
                        dialog.dismiss();
                        if(listener != null){
                            listener.onSecondBtnClick();
                         }
                    } else {
                        if(listener != null){
                            listener.onSecondBtnClick();
                        }
                        dialog.dismiss();
                    }
                }
            });
        }else{
            largeRightBtn.setVisibility(View.GONE);
            largelinevertical.setVisibility(View.GONE);
        }

        // The left button reports onFirstBtnClick. If the right button already hid the divider,
        // hiding it again here changes nothing.
        if(StringUtils.isNotEmpty(firstBtnText)){
            largeLeftBtn.setText(firstBtnText);
            largeLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isDismissDialog){
                        dialog.dismiss();
                        if(listener != null){
                            listener.onFirstBtnClick();
                        }
                    } else {
                        if(listener != null){
                            listener.onFirstBtnClick();
                        }
                        dialog.dismiss();
                    }
                }
            });
        }else {
            largeLeftBtn.setVisibility(View.GONE);
            largelinevertical.setVisibility(View.GONE);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 权限申请弹窗提示
     */
    public static Dialog showAuthorityDialog(Context context, String tips, TwoButtonListener listener, boolean isDismissDialog){
        return showSmallDialog(context, R.drawable.authority, tips, false, "",
                true, context.getResources().getString(R.string.cancel),
                true, context.getResources().getString(R.string.ok), listener, isDismissDialog);
    }

    /**
     * Returns the static flag as last written, either by a checkbox toggle in any middle dialog
     * that showed one or by the reset in showUnbindCameraDialog.
     */
    public static boolean isCheckBoxChecked() {
        return checkBoxChecked;
    }

    /**
     * Inflates any layout and wires the buttons with ids dialog_button_first and
     * dialog_button_second, if the layout has them. A layout with neither button gets no click
     * handling, so it closes only through the back key or from code. Outside taps never cancel.
     */
    private static Dialog showTemplateDialog(Activity activity, int layoutId, final TwoButtonListener listener, final boolean isDismissDialog) {
        final Dialog dialog = new Dialog(activity, R.style.SohuIPCDialogTheme);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.setContentView(inflater.inflate(layoutId, null));

        Button firstBtn = (Button)dialog.findViewById(R.id.dialog_button_first);
        // The null check lets layouts with zero, one or two of these buttons share this method.
        if (null != firstBtn) {
            firstBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDismissDialog) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onFirstBtnClick();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFirstBtnClick();
                        }
                        dialog.dismiss();
                    }
                }
            });
        }

        Button secondBtn = (Button)dialog.findViewById(R.id.dialog_button_second);
        if (null != secondBtn) {
            secondBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDismissDialog) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSecondBtnClick();
                        }
                    } else {
                        if (listener != null) {
                            listener.onSecondBtnClick();
                        }
                        dialog.dismiss();
                    }
                }
            });
        }

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog showUserLogoutDialog(Activity activity, String message) {
        // Passes false for isDismissDialog, but with a null listener the order has no effect. The
        // message goes into the view with id title when the layout has one.
        Dialog dialog = showTemplateDialog(activity, R.layout.dialog_user_logout, null, false);
        TextView title = (TextView)dialog.findViewById(R.id.title);
        if (null != title) {
            title.setText(message);
        }
        dialog.show();
        return dialog;
    }

    public static Dialog showAutoUpdateDialog(Activity activity, TwoButtonListener listener) {
        // Dismiss runs before the listener callback. The first and second buttons map to
        // onFirstBtnClick and onSecondBtnClick.
        Dialog dialog = showTemplateDialog(activity,R.layout.dialog_auto_update, listener, true);
        dialog.show();
        return dialog;

    }

    public static Dialog showSdcardFormattingDialog(Activity activity) {
        // No listener is given, so any button in this layout only dismisses.
        Dialog dialog = showTemplateDialog(activity, R.layout.dialog_sdcard_formating, null, true);
        dialog.show();
        return dialog;
    }

    public static Dialog showSdcardFormatDialog(Activity activity, TwoButtonListener listener) {
        // Dismiss-first order: the dialog is already closed when the listener hears which button
        // was tapped.
        Dialog dialog = showTemplateDialog(activity, R.layout.dialog_sdcard_format, listener, true);
        dialog.show();
        return dialog;
    }

    public static Dialog showSdcardFormatFailureDialog(Activity activity) {
        // No listener is given, so any button in this layout only dismisses.
        Dialog dialog = showTemplateDialog(activity, R.layout.dialog_sdcard_format_failure, null, true);
        dialog.show();
        return dialog;
    }

    public static Dialog showShareRemarkDialog(Activity activity, TwoButtonListener listener) {
        // With isDismissDialog false, the listener runs while the dialog is still visible, and
        // dismissal follows.
        Dialog dialog = showTemplateDialog(activity,R.layout.dialog_share_remark, listener, false);
        dialog.show();
        return dialog;

    }
}
