/*
 * Provides three full-screen bottom popups from one class, chosen by constructor: a two-option
 * sheet with titles and subtitles, a single-choice radio list, and the same list with a title line
 * above it. Each variant inflates its layout and sets the popup to fill the screen, take focus and
 * close on outside touch before wiring clicks. The radio variants add one button per id/caption
 * pair and expose the group, so callers can read the checked id when confirm fires. show dims the
 * host activity window and anchors the popup at the bottom centre of a parent view.
 */
package com.sohu.sohuipc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

/**
 * 底部弹出popwindow
 *
 */
public class BottomPopupWindow extends PopupWindow {

    /**
     * The caller's listener receives clicks from both option rows and from cancel, so it must tell
     * them apart by view. Nothing in this constructor dismisses the window on its own.
     */
    public BottomPopupWindow(Context context, String[] texts,
                             View.OnClickListener listener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.vw_bottom_popup_window, null);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_shade_piccode));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);
        TextView one_title = (TextView) contentView.findViewById(R.id.tv_one_title);
        TextView one_subtitle = (TextView) contentView.findViewById(R.id.tv_one_subtitle);
        TextView two_title = (TextView) contentView.findViewById(R.id.tv_two_title);
        TextView two_subtitle = (TextView) contentView.findViewById(R.id.tv_two_subtitle);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        View one = contentView.findViewById(R.id.ll_one);
        View two = contentView.findViewById(R.id.ll_two);
        one.setOnClickListener(listener);
        two.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        // Captions are applied only when exactly five are given, in this order: first title, first
        // subtitle, second title, second subtitle, cancel. Any other count leaves the layout's own
        // text untouched.
        if (texts != null && texts.length == 5) {
            setText(one_title, texts[0]);
            setText(one_subtitle, texts[1]);
            setText(two_title, texts[2]);
            setText(two_subtitle, texts[3]);
            setText(cancel, texts[4]);
        }
    }

    /**
     * Sets and shows the text when it is not blank. Otherwise it hides the view with GONE, so the
     * view takes no space. A null view is skipped.
     */
    private void setText(TextView textView, String title) {
        if (textView != null) {
            if (StringUtils.isNotBlank(title)) {
                textView.setText(title);
                ViewUtils.setVisibility(textView, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(textView, View.GONE);
            }
        }
    }

    /**
     * Set only by the two radio-list constructors. After the two-option constructor it stays null.
     */
    private RadioGroup radioGroup;

    /**
     * Cancel dismisses the window directly. Confirm is forwarded to the caller's listener, which
     * can query getRadioGroup for the chosen id.
     */
    public BottomPopupWindow(Context context, int[] ids, String[] texts,
                             View.OnClickListener listener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.vw_bottom_popup_monitor_window, null);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_shade_piccode));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);

        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        radioGroup = (RadioGroup) contentView.findViewById(R.id.group_sence);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(listener);
        // Buttons are built only when both arrays are non-empty and of equal length; otherwise the
        // group stays empty. Each button takes its id from ids[i], and that id is what the
        // RadioGroup reports as checked.
        if (ids != null && ids.length > 0 && texts != null && texts.length > 0 && ids.length == texts.length) {
            int start = ScreenUtils.dip2px(context, 20);
            int end = ScreenUtils.dip2px(context, 25);
            int height = ScreenUtils.dip2px(context, 50);
            for (int i = 0; i < ids.length; i++) {
                RadioButton radioButton = new RadioButton(context);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                radioButton.setLayoutParams(params);
                // Removes the platform indicator. The selection drawable is shown on the right as
                // a compound drawable instead, so its bounds must be set before it is attached.
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setPadding(start, 0, end, 0);
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.btn_sence_radio);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                radioButton.setCompoundDrawables(null, null , drawable , null);
                radioButton.setText(texts[i]);
                radioButton.setId(ids[i]);
                radioGroup.addView(radioButton);
                // Dividers are inserted only between buttons. Two options give button, divider,
                // button.
                if (!(i == ids.length - 1)) {
                    View div = new View(context);
                    div.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 1)));
                    div.setBackgroundColor(ContextCompat.getColor(context,R.color.c_e8e8e8_div));
                    radioGroup.addView(div);
                }
            }
        }
    }

    public RadioGroup getRadioGroup(){
        return radioGroup;
    }

    /**
     * Works like the radio-list constructor above, plus two additions. A title line made from a
     * string resource id is inserted at index 0 of the content container, so it sits above the
     * options. Taps on the root content view also dismiss the window here.
     */
    public BottomPopupWindow(Context context, int title, int[] ids, String[] texts,
                             View.OnClickListener listener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.vw_bottom_popup_monitor_window, null);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_shade_piccode));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);

        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        radioGroup = (RadioGroup) contentView.findViewById(R.id.group_sence);
        LinearLayout content_pop = (LinearLayout) contentView
                .findViewById(R.id.content_popop);
        TextView tv_title = new TextView(context);
        // title is passed as a resource id, so the int overload of setText looks up the string.
        tv_title.setText(title);
        tv_title.setTextColor(
                ContextCompat.getColor(context, R.color.c_999999));
        // 13 sp text with asymmetric padding (13, 12, 31, 12 dp) and vertical centring styles the
        // heading differently from the option rows.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_title.setPadding(ScreenUtils.dip2px(context, 13), ScreenUtils.dip2px(context, 12), ScreenUtils.dip2px(context,31), ScreenUtils.dip2px(context, 12));
        tv_title.setGravity(Gravity.CENTER_VERTICAL);
        content_pop.addView(tv_title, 0);
        contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(listener);
        // Same guard as the other list: both arrays must be non-empty and equal in length, or no
        // options appear.
        if (ids != null && ids.length > 0 && texts != null && texts.length > 0 && ids.length == texts.length) {
            int start = ScreenUtils.dip2px(context, 20);
            int end = ScreenUtils.dip2px(context, 25);
            int height = ScreenUtils.dip2px(context, 50);
            for (int i = 0; i < ids.length; i++) {
                RadioButton radioButton = new RadioButton(context);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                radioButton.setLayoutParams(params);
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setPadding(start, 0, end, 0);
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.btn_sence_radio);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                radioButton.setCompoundDrawables(null, null , drawable , null);
                radioButton.setText(texts[i]);
                radioButton.setId(ids[i]);
                radioGroup.addView(radioButton);
                if (!(i == ids.length - 1)) {
                    View div = new View(context);
                    div.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 1)));
                    div.setBackgroundColor(ContextCompat.getColor(context,R.color.c_e8e8e8_div));
                    radioGroup.addView(div);
                }
            }
        }
    }

    /**
     * Changes the alpha of the whole host window: 0.5 when isDark is true, 1.0 when false. The
     * context must be an Activity for the cast to succeed. The body runs only on API 11 and above,
     * and FLAG_DIM_BEHIND is set on every call.
     */
    public void setWindowAlpa(Context context, boolean isDark) {
        if (Build.VERSION.SDK_INT >= 11) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (isDark) {
                lp.alpha = 0.5f;
            } else {
                lp.alpha = 1.0f;
            }
            window.setAttributes(lp);

        }
    }

    /**
     * Darkens the host window before showing. show only ever passes true, so restoring full alpha
     * is left to callers invoking setWindowAlpa with false.
     */
    public void show(Context context, View parent) {
        setWindowAlpa(context, true);
        // BOTTOM | CENTER_HORIZONTAL with zero offsets anchors the popup to the bottom of the
        // window that holds parent.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
