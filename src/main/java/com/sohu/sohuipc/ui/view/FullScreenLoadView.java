package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.sohu.sohuipc.R;

/**
 * Dimmed cover with the bouncing loading icon in the middle. While shown it takes all touches,
 * so the screen under it cannot be used until hideLoad.
 */
public class FullScreenLoadView extends FrameLayout {

    private NewRotateImageView loadingView;

    public FullScreenLoadView(Context context) {
        this(context, null);
    }

    public FullScreenLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparent_50));
        setClickable(true);
        loadingView = new NewRotateImageView(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void showLoad() {
        setVisibility(VISIBLE);
        if (loadingView != null) {
            loadingView.startRotate();
        }
    }

    public void hideLoad() {
        if (loadingView != null) {
            loadingView.stopRotate();
        }
        setVisibility(GONE);
    }

    /**
     * Stops the animation for good; later show and hide calls only change the visibility.
     */
    public void release() {
        if (loadingView != null) {
            loadingView.stopRotate();
            loadingView = null;
        }
    }
}
