package com.sohu.sohuipc.ui.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sohu.sohuipc.ui.guide.model.GuidePage;
import com.sohu.sohuipc.ui.guide.model.HighLight;

/**
 * Shows the pages of a guide one after another over the whole window, each dimming the screen
 * except its highlighted views. A guide is shown once per label: the label is recorded in the
 * "NewbieGuide" preferences when it is shown.
 */
public class GuideController {

    private static final String PREFS_NAME = "NewbieGuide";
    private static final int DEFAULT_OVERLAY_COLOR = 0xB2000000;

    private GuideBuilder builder;
    private SharedPreferences preferences;
    private GuideLayout guideLayout;
    private int pageIndex;

    public GuideController(GuideBuilder builder) {
        this.builder = builder;
        preferences = builder.activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean hasShown() {
        return preferences.getBoolean(builder.label, false);
    }

    /**
     * Does nothing when the guide has no page, is already showing, or was shown before and
     * alwaysShow is off.
     */
    public void show() {
        if (guideLayout != null || builder.pages.isEmpty() || (!builder.alwaysShow && hasShown())) {
            return;
        }
        preferences.edit().putBoolean(builder.label, true).apply();
        Activity activity = builder.activity;
        guideLayout = new GuideLayout(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(guideLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
        if (builder.onGuideListener != null) {
            builder.onGuideListener.onShown(this);
        }
    }

    /**
     * Takes the guide off the screen and reports it dismissed; nothing happens when it is not
     * showing.
     */
    public void dismiss() {
        if (guideLayout == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) guideLayout.getParent();
        if (parent != null) {
            parent.removeView(guideLayout);
        }
        guideLayout = null;
        if (builder.onGuideListener != null) {
            builder.onGuideListener.onDismissed(this);
        }
    }

    public void remove() {
        dismiss();
    }

    private void showPage(int index) {
        pageIndex = index;
        GuidePage page = builder.pages.get(index);
        guideLayout.removeAllViews();
        guideLayout.invalidate();
        if (page.getLayoutId() != 0) {
            View content = LayoutInflater.from(guideLayout.getContext()).inflate(page.getLayoutId(), guideLayout, false);
            guideLayout.addView(content);
            if (page.getOnClickListener() != null) {
                page.getOnClickListener().onClick(content);
            }
        }
    }

    private void nextPage() {
        if (pageIndex + 1 < builder.pages.size()) {
            showPage(pageIndex + 1);
        } else {
            dismiss();
        }
    }

    /**
     * Dims everything but the highlights of the current page. A tap moves on when the page is
     * cancelable; with outsideTouchable a touch on a highlight goes to the view below instead.
     */
    private class GuideLayout extends FrameLayout {

        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] location = new int[2];

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        private GuidePage page() {
            return builder.pages.get(pageIndex);
        }

        /**
         * The highlight in this view's coordinates.
         */
        private RectF rectOf(HighLight highLight) {
            RectF rect = highLight.getHighLightRect();
            getLocationOnScreen(location);
            rect.offset(-location[0], -location[1]);
            return rect;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int color = page().getOverlayColor() != 0 ? page().getOverlayColor() : DEFAULT_OVERLAY_COLOR;
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(color);
            for (HighLight highLight : page().getHighLights()) {
                RectF rect = rectOf(highLight);
                switch (highLight.getShape()) {
                    case CIRCLE:
                        canvas.drawCircle(rect.centerX(), rect.centerY(),
                                Math.max(rect.width(), rect.height()) / 2, clearPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, clearPaint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rect, highLight.getRadius(), highLight.getRadius(), clearPaint);
                        break;
                    default:
                        canvas.drawRect(rect, clearPaint);
                        break;
                }
            }
            canvas.restoreToCount(saved);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && builder.outsideTouchable) {
                for (HighLight highLight : page().getHighLights()) {
                    if (rectOf(highLight).contains(event.getX(), event.getY())) {
                        return false;
                    }
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP && page().isCancelable()) {
                nextPage();
            }
            return true;
        }
    }
}
