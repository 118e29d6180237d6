/*
 * Hosts the player's VideoView and hands it out through VideoViewProvider. It also turns the drag
 * and pinch hooks of DragableWrappedLayout into SohuPlayerManager calls. The gesture state it
 * reads and writes (last_x, last_y, lastXPercent, lastYPercent, lastDistance, lastScaleFactor,
 * lastCenterX, lastCenterY and originRect) lives in the superclass. originRect tracks the video's
 * rectangle: it is reset to the VideoView's bounds on every layout, and the move and zoom helpers
 * below change it afterwards.
 */
package com.sohu.sohuipc.player.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.lib.media.view.VideoView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.ui.viewinterface.VideoViewProvider;
import com.sohu.sohuipc.ui.view.DragableWrappedLayout;

/**
 * 播放界面主View
 */
public class PlayerMainView extends DragableWrappedLayout implements VideoViewProvider
{
    private static final String TAG = "PlayerMainView";
    
	private VideoView mVideoView;
	
	public PlayerMainView(Context context)
	{
		super(context);
		init(context);
	}

	public PlayerMainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public PlayerMainView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.player_main, this);
		mVideoView = (VideoView)findViewById(R.id.videoView);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
	    super.onLayout(changed, l, t, r, b);
	    
        // Each layout pass overwrites any earlier change to originRect with the VideoView's
        // current bounds.
        originRect = new RectF(mVideoView.getLeft(), mVideoView.getTop(), mVideoView.getRight(),
                mVideoView.getBottom());
	}
	
	@Override
	public VideoView getVideoView() 
	{
		return mVideoView;
	}

	@Override
	protected void onGlMove(MotionEvent event) 
	{
		float x = event.getX();
		float y = event.getY();

		float dx = x - last_x;
		float dy = y - last_y;

		float xpercent = dx * 1 / mVideoView.getWidth();
		float ypercent = dy * 1 / mVideoView.getHeight();

		xpercent += lastXPercent;
		ypercent += lastYPercent;

		float volumeX = dx * 1 / mVideoView.getWidth();
		float volumeY = dy * 1 / mVideoView.getHeight();

		SohuPlayerManager.setVolume(volumeX, volumeY);

		lastXPercent = xpercent;
		lastYPercent = ypercent;
		
		// Saving the current point makes the next move event measure only its own step.
		last_x = x;
		last_y = y;
	}

	@Override
	protected void scale(MotionEvent event)
	{
		float distance = spacing(event);
		// s is the relative change in finger spacing since the last event, for example 100 px
		// growing to 120 px gives 0.2. The scale factor is compounded, while setCropRatio gets the
		// per-event change. A lastDistance of 0 would make this division infinite or NaN.
		float s = (distance - lastDistance) * 1.0f / lastDistance;
		float scale_new = lastScaleFactor * (1 + s);
		// The previous pinch center is expressed as a 0-to-1 fraction of the video's width and
		// height, relative to its top-left corner.
		float x = 1.0f * (lastCenterX - mVideoView.getLeft())
				/ mVideoView.getWidth();
		float y = 1.0f * (lastCenterY - mVideoView.getTop())
				/ mVideoView.getHeight();
		float scale = (distance - lastDistance) * 1.0f / lastDistance;
		
		SohuPlayerManager.setCropRatio(scale, x, y);

		// The cast applies to the summed coordinates, and the division by 2 is then done in
		// integer math.
		lastCenterX = (int) (event.getX(0) + event.getX(1)) / 2;
		lastCenterY = (int) (event.getY(0) + event.getY(1)) / 2;

		lastDistance = distance;
		lastScaleFactor = scale_new;
	}
	
	/**
	 * With two fingers the pivot is the last pinch center. Otherwise it comes from how far the
	 * video's edges sit from originRect: at or past the left edge it uses this view's left, at or
	 * past the right edge this view's right. Between them it is placed proportionally, for example
	 * offsets 30 and 10 put it at 75% of originRect's width.
	 */
	private int getPivotX(boolean isDoubleFinger)
	{
	    int pivotX = (this.getLeft() + this.getRight())/2;
	    if (isDoubleFinger)
	    {
	        pivotX =  lastCenterX;
	    }
	    else 
	    {
	        int leftOffset = mVideoView.getLeft() - (int)originRect.left;
	        int rightOffset = (int)originRect.right - mVideoView.getRight();
	        if (leftOffset <= 0)
	        {
	            pivotX = this.getLeft();
	        }
	        else
	        if (rightOffset <= 0)
	        {
	            pivotX = this.getRight();
	        }
	        else {
	            float percentX = leftOffset * 1.0f / (leftOffset + rightOffset);
	            pivotX = (int)(originRect.width() * percentX) + (int)originRect.left;
	        }
	    }
	    
	    return pivotX;
	}

	/**
	 * Same rule as getPivotX on the vertical axis, except that the edge cases return the
	 * VideoView's own top or bottom instead of this view's.
	 */
	private int getPivotY(boolean isDoubleFinger)
	{
	    int pivotX = (this.getTop() + this.getBottom())/2;
        if (isDoubleFinger)
        {
            pivotX =  lastCenterY;
        }
        else {
            int leftOffset = mVideoView.getTop() - (int)originRect.top;
            int rightOffset = (int)originRect.bottom - mVideoView.getBottom();
            if (leftOffset <= 0)
            {
                pivotX = mVideoView.getTop();
            }
            else
            if (rightOffset <= 0)
            {
                pivotX = mVideoView.getBottom();
            }
            else {
                float percentX = leftOffset * 1.0f / (leftOffset + rightOffset);
                pivotX = (int)(originRect.height() * percentX) + (int)originRect.top;
            }
        }
        
        return pivotX;
	}
	
    /**
     * Passes originRect's top-left and bottom-right corners through scaleByPoint with the pivot
     * and zoomScale, then truncates the results into a new integer Rect. originRect itself is left
     * unchanged.
     */
    private Rect caculateDesRectAfterScale(float zoomScale, float pivotX, float pivotY)
    {
        Rect changedRect = new Rect();
        LogUtils.d(TAG, " scale 0 left " + originRect.left + " right " + originRect.right + " top "
                + originRect.top + " bottom " + originRect.bottom);
        final PointF scaledPoint4LeftTop = scaleByPoint(originRect.left, originRect.top, pivotX,
                pivotY, zoomScale);
        final PointF scaledPoint4RightBottom = scaleByPoint(originRect.right, originRect.bottom, pivotX,
                pivotY, zoomScale);
        changedRect.set((int) scaledPoint4LeftTop.x, (int) scaledPoint4LeftTop.y, (int) scaledPoint4RightBottom.x,
                (int) scaledPoint4RightBottom.y);
        LogUtils.d(TAG, " scale 1 left " + changedRect.left + " right " + changedRect.right + " top "
                + changedRect.top + " bottom " + changedRect.bottom);
        
        return changedRect;
    } 
	   
    private void caculateDesRectAfterMove(int xOffset, int yOffset) 
    {
        LogUtils.d(TAG, " move 0 left " + originRect.left + " right " + originRect.right + " top "
                + originRect.top + " bottom " + originRect.bottom);
        // Moves originRect in place, so the shift lasts only until the next onLayout resets it.
        originRect.offset(xOffset, yOffset);
        LogUtils.d(TAG, " move 1 left " + originRect.left + " right " + originRect.right + " top "
                + originRect.top + " bottom " + originRect.bottom);
    }
	
    /**
     * Grows the VideoView's box about its center by zoomScale, then shifts it by the given
     * fractions of the zoomed size. For example, width 100 at scale 1.5 gives 150, so left 0 and
     * right 100 become -25 and 125, and a percentX of 0.1 adds 15 to give -10 and 140. The result
     * replaces originRect.
     */
    protected void caculateDesRect(float percentX, float percentY, float zoomScale)
    {
        int left = mVideoView.getLeft();
        int right = mVideoView.getRight();
        int width = mVideoView.getWidth();
        int height = mVideoView.getHeight();
        int top = mVideoView.getTop();
        int bottom = mVideoView.getBottom();
        LogUtils.d(TAG, " move 0 left " + left + " right " + right + " top " + top
                + " bottom " + bottom);

        int zoomWidth = (int)(width * zoomScale);
        int zoomHeight = (int)(height * zoomScale);
        
        // Integer halving puts any odd pixel on neither side, so the new width can come out one
        // pixel short of zoomWidth.
        int tempLeft = left - (zoomWidth - width) / 2;
        int tempRight = right + (zoomWidth - width) / 2;
        int tempTop = top - (zoomHeight - height) / 2;
        int tempBottom = bottom + (zoomHeight - height) / 2;
        LogUtils.d(TAG, " move 1 left " + tempLeft + " right " + tempRight + " top " + tempTop
                + " bottom " + tempBottom);
        
        int offsetX = (int)(zoomWidth * percentX);
        int offsetY = (int)(zoomHeight * percentY);

        tempLeft += offsetX;
        tempRight += offsetX;
        tempTop += offsetY;
        tempBottom += offsetY;
        LogUtils.d(TAG, " move 2 left " + tempLeft + " right " + tempRight + " top " + tempTop
                + " bottom " + tempBottom);

        LogUtils.d(TAG, " move 3 left " + getLeft() + " right " + getRight() + " top " + getTop()
                + " bottom " + getBottom());

        originRect.set(tempLeft, tempTop, tempRight, tempBottom);
    }
}
