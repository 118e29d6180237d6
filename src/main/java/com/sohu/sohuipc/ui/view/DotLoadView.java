/*
 * Draws three dots in a row whose size and alpha pulse in a staggered wave, driven by a
 * ValueAnimator that repeats forever. The animator sweeps progress linearly from 0 to 2 over 1200
 * ms. Each update recomputes every dot's radius and alpha in computeProgress, writes the alpha
 * into that dot's Paint, and invalidates the view so onDraw paints the new state. Radii are stored
 * at 1000 times their drawn pixel size. Callers run and halt the loop with startRotate and
 * stopRotate.
 */
package com.sohu.sohuipc.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.DisplayUtils;
import com.sohu.sohuipc.R;

/**
 * 加载视图 (原点始终占用80 * 50的空间 ，最大半径为16，最小为4)
 */
public class DotLoadView extends View {
    /**
     * Kept for resource lookups and dp conversion in onMeasure.
     */
    private Context context;

    /** 动画的属性 **/
    private ValueAnimator valueAnimator;

    // 点的颜色
    private int pointColor = Color.GRAY;

    // 点的间隔大小
    private int dotGap = 50;

    // 透明度变化大小
    private int alphaDelta = 200;

    // 画笔
    private Paint paint1, paint2, paint3;

    // 透明度值
    private int alpha1, alpha2, alpha3;

    // 半径
    private float radius1, radius2, radius3;

    /** 半径临时值 **/
    private float rMax = 16000;

    /**
     * With rMax at 16000, rMid is 10000 and rMin is 4000, which onDraw draws as 16, 10 and 4 px.
     */
    private float rMid = 10 * rMax / 16;

    private float rMin = 4 * rMax / 16;

    /**
     * 大小半径差
     **/
    private float dMin2Max = rMax - rMin;

    /**
     * Both this and dMid2Max come to 6000, while dMin2Max is 12000. The second dot uses these half
     * spans for its shorter phases.
     */
    private float dMin2Mid = rMid - rMin;

    private float dMid2Max = rMax - rMid;

    public DotLoadView(Context context) {
        this(context, null);
    }

    public DotLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        initParam();
        initPaint();
        initAnimator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is replaced with a fixed 80 x 50 dp whatever the measure specs ask
        // for.
        setMeasuredDimension(DisplayUtils.dipToPx(context, 80), DisplayUtils.dipToPx(context, 50));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dots are centred vertically and placed dotGap pixels left and right of the
        // horizontal centre. The stored radius is divided by 1000, so 16000 draws as 16 px.
        canvas.drawCircle(getWidth() / 2 - dotGap, getHeight() / 2, radius1 / 1000f, paint1);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius2 / 1000f, paint2);
        canvas.drawCircle(getWidth() / 2 + dotGap, getHeight() / 2, radius3 / 1000f, paint3);
    }

    private void initParam() {
        // These match the animation's state at progress 0. The first dot is at full alpha 255 and
        // the max radius, the second at 155 and the mid radius, and the third at 55 and the min
        // radius.
        alpha1 = 255;
        alpha2 = 255 - alphaDelta / 2;
        alpha3 = 255 - alphaDelta;

        radius1 = rMax;
        radius2 = rMid;
        radius3 = rMin;
    }

    @SuppressWarnings("deprecation")
    private void initPaint() {
        // The alpha is set after setColor because setColor replaces the paint's alpha with the
        // colour's own.
        pointColor = context.getResources().getColor(R.color.c_b8b8b8);
        paint1 = new Paint();
        paint1.setColor(pointColor);
        paint1.setAntiAlias(true);
        paint1.setAlpha(alpha1);

        paint2 = new Paint();
        paint2.setColor(pointColor);
        paint2.setAntiAlias(true);
        paint2.setAlpha(alpha2);

        paint3 = new Paint();
        paint3.setColor(pointColor);
        paint3.setAntiAlias(true);
        paint3.setAlpha(alpha3);
    }

    private void initAnimator() {
        // Over 0 to 2, each dot runs one full shrink-and-grow cycle. The third dot mirrors the
        // first, and the second is a quarter cycle ahead of the first.
        valueAnimator = ValueAnimator.ofFloat(0, 2);
        valueAnimator.setDuration(1200);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new AnimationUpdateListener());
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Reads from the field, which is the same animator this listener was added to.
            float progress = (float) valueAnimator.getAnimatedValue();
            LogUtils.d("TTT", "-- onAnimationUpdate : progress = " + progress);

            computeProgress(progress);

            invalidate();
        }
    }

    private void computeProgress(float progress) {
        // 计算圆1
        drawFirstPoint(progress);
        // 计算圆2
        drawSecondPoint(progress);

        // 计算圆3
        drawThridPoint(progress);
    }

    /**
     * 圆1的绘制
     *
     * @param progress 动画进度 (0~2)
     */
    private void drawFirstPoint(float progress) {
        // Trace: at 0.5, alpha1 is 155 and radius1 is 10000. At 1 they are 55 and 4000. At 2 they
        // are back to 255 and 16000, the same as at 0, so the restart does not jump.
        if (progress <= 1) {
            alpha1 = (int) (255 - progress * alphaDelta);
            radius1 = rMax - progress * dMin2Max;
        } else if (progress > 1) {
            alpha1 = (int) (255 - alphaDelta + (progress - 1) * alphaDelta);
            radius1 = rMin + (progress - 1) * dMin2Max;
        }

        paint1.setAlpha(alpha1);
    }

    /**
     * 圆2的绘制
     *
     * @param progress 动画进度 (0~2)
     */
    private void drawSecondPoint(float progress) {
        // The second dot grows from mid to max by 0.5 (255, 16000) and shrinks to min by 1.5 (55,
        // 4000). It then grows back to mid by 2 (155, 10000), which equals its starting value.
        if (progress <= 0.5f) {
            alpha2 = (int) (255 - alphaDelta / 2 + progress * alphaDelta);
            radius2 = rMid + progress * 2 * dMid2Max;
        } else if (progress > 0.5f && progress <= 1.5f) {
            alpha2 = (int) (255 - (progress - 0.5f) * alphaDelta);
            radius2 = rMax - (progress - 0.5f) * dMin2Max;
        } else if (progress > 1.5f) {
            alpha2 = (int) (255 - alphaDelta + (progress - 1.5f) * alphaDelta);
            radius2 = rMin + (progress - 1.5f) * 2 * dMin2Mid;
        }

        paint2.setAlpha(alpha2);
    }

    /**
     * 圆3的绘制
     *
     * @param progress 动画进度 (0~2)
     */
    private void drawThridPoint(float progress) {
        // The reverse of the first dot: at 1 it reaches 255 and 16000, and at 2 it returns to 55
        // and 4000.
        if (progress <= 1) {
            alpha3 = (int) (255 - alphaDelta + progress * alphaDelta);
            radius3 = rMin + progress * dMin2Max;
        } else if (progress > 1) {
            alpha3 = (int) (255 - (progress - 1) * alphaDelta);
            radius3 = rMax - (progress - 1) * dMin2Max;
        }

        paint3.setAlpha(alpha3);
    }

    /**
     * The animator is created in every constructor path, so the null check only guards against a
     * later change.
     */
    public void startRotate() {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    /**
     * Cancelling leaves the dots drawn as they were at the last update; nothing resets them.
     */
    public void stopRotate() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    public boolean isAnimRunning() {
        return valueAnimator == null ? false : valueAnimator.isRunning();
    }
}
