/*
 * Plays a bouncing loading animation. The icon child moves down and back along translationY, while
 * the bottom child (a shadow-like view) scales in time with it. Two AnimatorSets are built once in
 * the constructor. downAnima holds infinitely repeating animators. upAnima runs a single return
 * movement and, when it ends, starts downAnima unless isCancel is set. startRotate and stopRotate
 * control only downAnima. Detaching from the window ends it.
 */
package com.sohu.sohuipc.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.R;

public class NewRotateImageView extends RelativeLayout {

    private Context mContext;
    /**
     * Bounce height in dip. It is converted to pixels with ScreenUtils.dip2px before it is used as
     * a translation.
     */
    private static final int DISTANCE = 10;

    private static final String TAG = NewRotateImageView.class.getSimpleName();

    private View icon;
    private View bottom;
    /**
     * Checked when upAnima ends. If true, downAnima is not restarted.
     */
    private boolean isCancel = false;
    private boolean isStart = false;

    /**
     * Built in setAnimate, which runs in the constructor after init. Neither set is null once
     * construction finishes.
     */
    private AnimatorSet downAnima;
    private AnimatorSet upAnima;

    public NewRotateImageView(Context context) {
        this(context, null);
    }

    public NewRotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewRotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        setAnimate(context);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.vw_loading, this);

        icon = findViewById(R.id.loading_icon);
        bottom = findViewById(R.id.loading_bottom);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewRotateImageView);
        if (a != null) {
            a.recycle();
        }
    }

    /**
     * Must run after init, because it reads the icon and bottom children found there. startY is
     * taken when the view is created, so any translation applied later is not taken into account.
     */
    private void setAnimate(Context context) {
        float startY = icon.getTranslationY();
        int dis = ScreenUtils.dip2px(context, DISTANCE);
        // Keyframes go startY, startY + dis, startY. For example, with startY 0 and dis 20 px, the
        // icon goes 0 → 20 → 0 px in each cycle. downAnimator instead goes from startY + dis to an
        // absolute 0.
        ObjectAnimator upAnimator = ObjectAnimator.ofFloat(icon, "translationY", startY, dis + startY, startY);    //平移
        ObjectAnimator downAnimator = ObjectAnimator.ofFloat(icon, "translationY", dis + startY, 0);    //平移

        // The bottom view grows to full size while the icon is lowest and shrinks back with it.
        // The X axis ranges between 0.7083333 and 1, the Y axis between 0.6 and 1.
        ObjectAnimator scaleXUpAnimator = ObjectAnimator.ofFloat(bottom, "scaleX", 0.7083333f, 1f, 0.7083333f);    //缩放
        ObjectAnimator scaleXDownAnimator = ObjectAnimator.ofFloat(bottom, "scaleX", 1f, 0.7083333f);    //缩放
        ObjectAnimator scaleYUpAnimator = ObjectAnimator.ofFloat(bottom, "scaleY", 0.6f, 1f, 0.6f);    //缩放
        ObjectAnimator scaleYDownAnimator = ObjectAnimator.ofFloat(bottom, "scaleY", 1f, 0.6f);    //缩放
        downAnima = new AnimatorSet();
        // A repeat count of -1 makes these three animators loop forever. downAnima therefore never
        // ends on its own and has to be stopped through end() in stopRotate.
        upAnimator.setRepeatCount(-1);  //动画重复次数，-1表示无限循环
        scaleXUpAnimator.setRepeatCount(-1);  //动画重复次数，-1表示无限循环
        scaleYUpAnimator.setRepeatCount(-1);  //动画重复次数，-1表示无限循环
        downAnima.play(upAnimator).with(scaleXUpAnimator).with(scaleYUpAnimator);
        downAnima.setInterpolator(new LoadingInterplator(0.61f, 0.18f, 0.93f, 0.44f));
        downAnima.setInterpolator(new AccelerateDecelerateInterpolator()); //先加速后减速
        downAnima.setDuration(1000);    //动画时长

        upAnima = new AnimatorSet();
        upAnima.play(downAnimator).with(scaleXDownAnimator).with(scaleYDownAnimator);
        upAnima.setInterpolator(new LoadingInterplator(0.11f, 0.63f, 0.33f, 0.81f));
        upAnima.setDuration(500);    //动画时长
        // upAnima's end listener hands control to downAnima. The two sets form a one-way chain
        // from upAnima into the endless downAnima.
        upAnima.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d(TAG, "upAnima.onAnimationStart()");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d(TAG, "upAnima.onAnimationEnd()");

                //未被取消时接着播放
                if (!isCancel) {
                    // AnimatorSet calls onAnimationEnd also after cancel(), so isCancel is what
                    // decides whether downAnima resumes.
                    downAnima.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.d(TAG, "upAnima.onAnimationCancel()");

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });

        downAnima.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d(TAG, "downAnima.onAnimationStart()");

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d(TAG, "downAnima.onAnimationEnd()");

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.d(TAG, "downAnima.onAnimationCancel()");

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
    }

    /**
     * Ends the repeating animation when the view leaves the window, so it does not keep animating
     * a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotate();
    }

    /**
     * Does nothing if downAnima is already running, so repeated calls do not restart it from the
     * beginning.
     */
    public void startRotate() {
        if (downAnima != null && !downAnima.isRunning()) {
            downAnima.start();
        }
    }

    /**
     * Reports true if isStart is set or if either set is running. This includes the one-shot
     * upAnima, which startRotate does not start.
     */
    public boolean isAnimRunning() {
        return (isStart || upAnima.isRunning() || downAnima.isRunning()) ? true : false;
    }

    /**
     * Uses end() rather than cancel(), which jumps the animators to their end values. Only
     * downAnima is stopped; a running upAnima is left alone.
     */
    public void stopRotate() {
        if (downAnima != null && downAnima.isRunning()) {
            downAnima.end();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}
