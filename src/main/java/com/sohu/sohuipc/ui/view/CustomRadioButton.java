/*
 * A radio button that, after every layout pass, sets its compound drawable padding to the space
 * left between its measured text and its right drawable. This pushes the drawable to the right
 * edge.
 */
package com.sohu.sohuipc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RadioButton;

public class CustomRadioButton extends RadioButton {
    Activity activity;
    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is cast to Activity and kept, so display metrics can be read during layout.
        activity=(Activity)context;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        Paint paint=new Paint();
        // Text is measured with a fresh paint sized at 16 times the screen density, not with the
        // button's own paint.
        paint.setTextSize(16*metric.density);
        int textWidth = (int) paint.measureText(getText(),0,getText().length());
        Drawable drawable = getCompoundDrawables()[2];
        // Index 2 of the compound drawables is the right one. Example: a width of 1000 px, text of
        // 200 px and a drawable of 48 px give a padding of 752 px.
        setCompoundDrawablePadding(getWidth()-textWidth-drawable.getIntrinsicWidth());
    }
}
