package com.sohu.sohuipc.ui.view.linespacextracompat;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one text view and, on the platform versions that add the extra line spacing to the last
 * line too (before 5.0), takes it off the height, so the text sits the same on all of them.
 */
public class LineSpaceExtraContainer extends LinearLayout {

    public LineSpaceExtraContainer(Context context) {
        super(context);
    }

    public LineSpaceExtraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        View child = getChildAt(0);
        int extra = 0;
        if (child instanceof SpaceExtraProvider) {
            extra = ((SpaceExtraProvider) child).getSpaceExtra();
        } else if (child instanceof TextView) {
            extra = (int) ((TextView) child).getLineSpacingExtra();
        }
        if (extra > 0) {
            setMeasuredDimension(getMeasuredWidth(), Math.max(0, getMeasuredHeight() - extra));
        }
    }
}
