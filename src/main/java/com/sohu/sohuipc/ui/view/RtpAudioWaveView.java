/*
 * Draws a vertical volume meter as a rounded translucent background holding 11 horizontal bars
 * stacked top to bottom. Every bar is drawn in the dark paint, then the bars from index offset
 * down to the bottom one are redrawn in the light paint. updateVolume turns a volume into offset
 * and triggers a redraw. Sizes come from dimension resources, and the bar positions are computed
 * on the first draw from the measured height.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.R;

public class RtpAudioWaveView extends View {

    private Paint mBgPaint;
    private Paint mDarkPaint;
    private Paint mLightPaint;
    private Context mContext;
    private int defaultHeight;  // 默认高
    private int defaultWidth;   // 默认宽

    private int measureHeight;
    private int measureWidth;

    private int itemWidth;      // item的宽度，即条状矩形宽
    private int itemHeight;     // item的高度，即条状矩形高

    private int topAndBottomDis;  // 边距离距离
    private int leftAndRightDis;  // 边距离距离

    /**
     * Holds 11 segments of 4 floats each (startX, startY, endX, endY), which is 44 values in the
     * layout Canvas.drawLines expects.
     */
    private float[] pts;   // 各个线的点位

    /**
     * Index of the first lit bar, from 0 to 11: 0 lights all 11 bars and 11 lights none.
     */
    private int offset;

    public RtpAudioWaveView(Context context) {
        super(context);
        initView(context);
    }

    public RtpAudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RtpAudioWaveView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    public void initView(Context context) {
        mContext = context;

        defaultWidth = mContext.getResources().getDimensionPixelSize(R.dimen.audio_wave_width);
        defaultHeight = mContext.getResources().getDimensionPixelSize(R.dimen.audio_wave_height);

        itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.audio_wave_item_width);
        itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.audio_wave_item_height);

        mBgPaint = new Paint();
        int bgColor = mContext.getResources().getColor(R.color.black_transparent_60);
        mBgPaint.setColor(bgColor);

        mLightPaint = new Paint();
        mLightPaint.setAntiAlias(true);
        // The stroke width equals itemHeight, so each horizontal line becomes a bar itemHeight
        // thick, and ROUND caps extend each end by half of that.
        mLightPaint.setStrokeWidth(itemHeight);
        mLightPaint.setColor(this.getResources().getColor(R.color.c_ee9861));
        mLightPaint.setStrokeCap(Paint.Cap.ROUND);

        mDarkPaint = new Paint();
        mDarkPaint.setAntiAlias(true);
        mDarkPaint.setStrokeWidth(itemHeight);
        mDarkPaint.setColor(this.getResources().getColor(R.color.white_transparent_80));
        mDarkPaint.setStrokeCap(Paint.Cap.ROUND);

        topAndBottomDis = ScreenUtils.dip2px(mContext, 10);
        leftAndRightDis = ScreenUtils.dip2px(mContext, 7.5f);

        // Starts at 11, so no bar is lit until updateVolume is called.
        offset = 11;
    }

    private void initPoints(){
        // The positions are computed once; a later change in measured size does not recompute
        // them.
        if(pts != null)
            return;

        pts = new float[44];
        // Splits the height left after the top and bottom margins and the 11 bars into 10 equal
        // gaps, using integer division. For example, height 200, margin 10 and itemHeight 8 give
        // (200 - 20 - 88) / 10 = 9.
        int eachHeight = (measureHeight - topAndBottomDis * 2 - itemHeight * 11) / 10;

        for(int i = 0; i <= 10; i++) {


            int startX = leftAndRightDis;
            // Puts the centre line of bar i below the margin and the i earlier bar+gap steps; with
            // the numbers above, bar 0 sits at y 14 and bar 10 at y 10 + 170 + 4 = 184.
            int startY = topAndBottomDis + (itemHeight + eachHeight) * i + itemHeight / 2;

            int endX = itemWidth + leftAndRightDis;
            int endY = startY;

            pts[i * 4] = startX;
            pts[i * 4 + 1] = startY;
            pts[i * 4 + 2] = endX;
            pts[i * 4 + 3] = endY;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureWidth = getMeasuredSize(defaultWidth, widthMeasureSpec);
        measureHeight = getMeasuredSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * UNSPECIFIED uses the default size, AT_MOST caps the default at the parent's limit, and
     * EXACTLY takes the parent's size; any other mode leaves 0.
     */
    private int getMeasuredSize(int defaultSize , int mMeasureSpec){
        int mode = MeasureSpec.getMode(mMeasureSpec);
        int size = MeasureSpec.getSize(mMeasureSpec);
        int result = 0;
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, size);
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPoints();

        RectF rectFBg = new RectF(0,0,measureWidth,measureHeight);
        // A corner radius of half the width rounds the short ends into semicircles when the view
        // is taller than it is wide.
        canvas.drawRoundRect(rectFBg,measureWidth / 2,measureWidth / 2, mBgPaint);

        canvas.drawLines(pts,mDarkPaint);
        // Starts at float index offset*4 and draws (11 - offset) segments, which are bars offset
        // through 10, the lowest ones. Offset 11 gives a count of 0, so nothing is lit.
        canvas.drawLines(pts, offset * 4, (11 - offset) * 4, mLightPaint);
    }

    /**
     * 更新音量
     * @param volume 音量值
     */
    public void updateVolume(int volume){
        // Integer division maps each step of 10 to one bar. Volume 37 gives 3, so offset is 8 and
        // bars 8 to 10 light. Volume 110 or more clamps to 0, and -15 gives 11 - (-1) = 12, which
        // clamps to 11.
        offset = 11 - volume / 10;
        if(offset < 0) offset = 0;
        if(offset > 11) offset = 11;
        invalidate();
    }
}
