/*
 * Makes a RelativeLayout whose height is always 9/16 of its measured width, unless full-screen
 * mode is on, in which case it keeps the height the parent allows. setFullScreen switches the
 * layout params between MATCH_PARENT and WRAP_CONTENT height and requests a new layout only when
 * the height actually changes.
 */
package com.sohu.sohuipc.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FinalVideoLayout extends RelativeLayout {

	private boolean mFullScreen = false;

	public FinalVideoLayout(Context context) {
		super(context);
	}

	public FinalVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FinalVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width comes from the parent's spec alone; the content's desired size is ignored.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int width = getMeasuredWidth();
		// Integer math truncates, for example a width of 1080 gives 1080 * 9 / 16 = 607.
		int height = width * 9 / 16;
		if (mFullScreen) {
			height = getMeasuredHeight();
		}
		int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY);
		int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		// Both specs are passed down as EXACTLY, so the children are laid out inside this exact
		// box.
		super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
	}
    
	public boolean isFullScreen() {
    
        return mFullScreen;
    }

	/**
	 * Needs layout params to be set, so the view must already be attached to a parent.
	 */
	public void setFullScreen(boolean isFullScreen) {
	    mFullScreen = isFullScreen;
	    ViewGroup.LayoutParams lp = getLayoutParams();
	    if (mFullScreen) {
	        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
	            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
	            setLayoutParams(lp);
	            requestLayout();
	        }
	    } else {
	        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
	            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(lp);
                requestLayout();
	        }
	    }
	}

}
