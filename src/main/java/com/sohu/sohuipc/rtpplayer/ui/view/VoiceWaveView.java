/*
 * Draws a fixed-size volume meter: a rounded panel holding eleven vertical lines, where a
 * contiguous range of lines around the middle one uses the highlight paint and the rest use the
 * background line paint. The range lives in minIndex and maxIndex. adjustVolume moves it one step
 * per key press, setVolumeStep sets it from a step count, and changeVolume sets it from a raw
 * volume and its maximum; each ends with invalidate so onDraw repaints. Paints and the point
 * buffer are built once and reused on every draw.
 */
package com.sohu.sohuipc.rtpplayer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.R;

/**
 * 声音波形的面板
 */

public class VoiceWaveView extends View {
    private static final String TAG = "VoiceWaveView";

    // 竖线数量
    private static final int LINES = 11;

    // 基础竖线的高度(尺寸)
    private float[] mBgLineHeights = new float[]{18, 13, 8, 8, 13, 18, 13, 8, 8, 13, 18};

    // 字节
    private byte[] mBytes;
    // 画笔
    private Paint mLinePaints;
    private Paint mBgLinePaints;
    private Paint mBgPaints;
    private int mVolume;// 音频大小

    // 竖线的端点坐标
    private float[] mLinePoints;
    private float[] mBgLinePoints;

    private Context mContext;

    public VoiceWaveView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // 初始化画笔
        mLinePaints = new Paint();
        mLinePaints.setAntiAlias(true);
        mLinePaints.setStrokeWidth(ScreenUtils.dip2px(mContext, 3));
        mLinePaints.setColor(getResources().getColor(R.color.c_ee9861));
        mLinePaints.setStrokeCap(Paint.Cap.ROUND);

        mBgLinePaints = new Paint();
        mBgLinePaints.setAntiAlias(true);
        mBgLinePaints.setStrokeWidth(ScreenUtils.dip2px(mContext, 3));
        mBgLinePaints.setColor(getResources().getColor(R.color.white_transparent_40));
        mBgLinePaints.setStrokeCap(Paint.Cap.ROUND);
        mBgPaints = new Paint();
        mBgPaints.setColor(getResources().getColor(R.color.black_transparent_60));

        // Four floats per line, x0 y0 x1 y1, as drawLines expects, so 44 slots hold the 11 lines.
        mLinePoints = new float[LINES * 4];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the measured size with a fixed 120 x 30 dp; lines starting at 18 dp with 8 dp
        // steps end at 98 dp, inside that width.
        setMeasuredDimension(ScreenUtils.dip2px(mContext, 120), ScreenUtils.dip2px(mContext, 30));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.d(TAG, "ondraw min " + minIndex + " max " + maxIndex);

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // 左边第一根
        int left = ScreenUtils.dip2px(mContext, 18);
        // 左右两条竖线的间距
        int padding = ScreenUtils.dip2px(mContext, 8);
        // 会动的一部分
        float vHeightRate = 1.0f * ScreenUtils.dip2px(mContext, 18) / 128;

        // 竖线从左到右
        for (int i = 0; i < LINES; i++) {
            int x = left + i * padding;
            // 每根竖线的端点坐标
            float startY = getHeight() / 2;
            float stopY = getHeight() / 2;
            if (minIndex != maxIndex && i >= minIndex && i <= maxIndex) {
                // 音量范围内的竖线(当不等的时候才有范围）
                int h = ScreenUtils.dip2px(mContext, mBgLineHeights[i]);
                startY = getHeight() / 2 - h / 2;
                stopY = getHeight() / 2 + h / 2;
            } else {
                // 其余竖线
                int h = ScreenUtils.dip2px(mContext, mBgLineHeights[i]);
                startY = getHeight() / 2 - h / 2;
                stopY = getHeight() / 2 + h / 2;
            }
            mLinePoints[i * 4] = x;
            mLinePoints[i * 4 + 1] = startY;
            mLinePoints[i * 4 + 2] = x;
            mLinePoints[i * 4 + 3] = stopY;
        }

        // 画图
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());// 设置个新的长方形
        float radio = ScreenUtils.dip2px(mContext, 15);
        canvas.drawRoundRect(rectF, radio, radio, mBgPaints);

        if (minIndex == maxIndex) {
            // 范围为空时，全部画成白色的背景线
            canvas.drawLines(mLinePoints, mBgLinePaints);
        } else {
            // 首先绘制step之前线条，必为白色
            canvas.drawLines(mLinePoints, 0, minIndex * 4, mBgLinePaints);
            // 再绘制step之间的橙色实线
            canvas.drawLines(mLinePoints, minIndex * 4, (maxIndex - minIndex + 1) * 4, mLinePaints);
            // 再画白色
            canvas.drawLines(mLinePoints, (maxIndex + 1) * 4, (LINES - maxIndex - 1) * 4, mBgLinePaints);

        }
    }

    private int minIndex = 5;
    private int maxIndex = 5;

    /**
     * 每点一次音量键，该面板只会变动一个步距大小
     *
     * @param isRaise true加大音量，false减小音量
     */
    public void adjustVolume(boolean isRaise) {
        // Raising widens the range by one line per side, clamped to 0 and 10, so 5-5 becomes 4-6
        // and 0-10 stays. Lowering narrows both sides and resets to the empty 5-5 once they reach
        // or pass the center: 3-7 gives 4-6, 4-6 gives 5-5, and an empty 5-5 would otherwise turn
        // into 6-4.
        if (isRaise) {
            // 提升一个step，两边同时变化一个音量间隔的大小（左边越界则保持0，右边越界则保持10）
            minIndex = minIndex - 1 > 0 ? minIndex - 1 : 0;
            maxIndex = maxIndex + 1 < 11 ? maxIndex + 1 : 10;
        } else {// 降低音量
            // 首先增加最小值
            minIndex++;
            // 再减小最大值
            maxIndex--;

            // 范围收缩到中间时，复位为5
            if (minIndex >= 5 || maxIndex <= 5 || minIndex == maxIndex) {
                minIndex = 5;
                maxIndex = 5;
            }
        }
        LogUtils.d(TAG, " changeVolume min " + minIndex + " max " + maxIndex + " isRaise " + isRaise);
        invalidate();
    }

    /**
     * 按步数设置音量，步数限制在0-5
     *
     * @param step 步数
     */
    public void setVolumeStep(int step) {
        if (step < 0) {
            step = 0;
        }

        if (step > 5) {
            step = 5;
        }

        // 设置当前的音量
        minIndex = 5 - step > 0 ? 5 - step : 0;
        maxIndex = 5 + step < 11 ? 5 + step : 11;
        LogUtils.d(TAG, " changeVolume min " + minIndex + " max " + maxIndex + " step " + step);
        invalidate();
    }

    /**
     * 设置音量，需要根据当前设定的最大值进行更新
     */
    public void changeVolume(int currentVolume, int maxVolume) {
        // 此处音量变化分5个阶梯（每份的音量）
        int quarterMaxVolume = (maxVolume / 5);
        int changeStep = currentVolume / quarterMaxVolume + 1;
        if (currentVolume == 0) {
            changeStep = 0;
        }

        // 设置当前的音量
        minIndex = 5 - changeStep > 0 ? 5 - changeStep : 0;
        maxIndex = 5 + changeStep < 11 ? 5 + changeStep : 10;
        LogUtils.d(TAG,
                " changeVolume min " + minIndex + " max " + maxIndex + " current vo " + currentVolume + " maxVolume " + maxVolume + " step " +
                        changeStep);
        invalidate();
    }
}
