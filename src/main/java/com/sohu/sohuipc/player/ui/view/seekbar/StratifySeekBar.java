/*
 * Provides a seek bar base view that draws stacked layers: a full-length base line, a buffer line,
 * an actual progress line, optional aspect markers and a thumb. Subclasses supply the geometry
 * through abstract draw and touch hooks. Sizes, colours and drawables come from XML attributes or
 * dp defaults in initValues. Progress and buffer are fractions clamped to 0–1 by the setters,
 * changed either directly or by animators that drive those setters by property name. On
 * ACTION_DOWN the touch code chooses between dragging, which calls the subclass's
 * onUserPositionChange, and tapping an aspect, which reports a click on ACTION_UP. The subclass
 * fills aspect hit rectangles during drawing through setAspectsRect.
 */
package com.sohu.sohuipc.player.ui.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.sohu.sohuipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建可以区分层次的Seekbar
 * <p/>
 * 最底下的层为全长显示的展示
 * 接下来为缓冲进度层
 * 再接着为绝对进度展示
 * 最后为一系列自定义的节点
 * 按钮最后绘制
 * 此控件返回的progress为绝对百分比
 */
public abstract class StratifySeekBar extends View {
    private static final String TAG = "StratifySeekBar";

    /**
     * Default sizes are in dp and are converted with dpToPx; DEFAULT_ANIMATOR_DURATION is in
     * milliseconds.
     */
    private static final int DP_DEFAULT_WEIGHT = 26;
    private static final int DP_DEFAULT_LENGTH = 250;
    private static final int DP_DEFAULT_THUMB_RADIUS = 6;
    private static final int DP_DEFAULT_BASE_LINE_WEIGHT = 1;
    private static final int DP_DEFAULT_ASPECTS_RADIUS = 3;
    private static final int DP_DEFAULT_ASPECTS_TOUCH_EVENT_OFFSET = 1;
    private static final int DEFAULT_ANIMATOR_DURATION = 200;


    /******* 配置长宽参数 *******/
    private int value_base_default_weight;
    private int value_base_default_length;
    private int value_base_line_weight;    //颜色块的宽度
    private int value_thumb_radius;  //按钮外层的半径
    private int value_actual_line_weight;   //实际进度的宽度
    private int value_buffer_line_weight;   //缓冲层的宽度
    private int value_aspects_radius;   //自定义块的半径
    /**
     * Extra pixels added on every side of each aspect's drawn bounds to enlarge its touch area.
     */
    private int value_aspects_touch_event_offset;
    /******* 配置动效 *******/
    private int value_animator_durating;    //动画时长

    /********* 默认配置 *********/
    private static final String COLOR_DEFAULT_BASE_LINE = "#d7d7d7";
    private static final String COLOR_DEFAULT_ACTUAL_LINE = "#009688";
    private static final String COLOR_DEFAULT_BUFFER_LINE = "#9fc6c2";

    /******* 可定制对象 ********/
    protected Drawable mThumbDrawable;
    /**
     * Set on every thumb draw. It stays null before the first draw and when onlyProgress skips the
     * thumb; then touch-down never treats a press as being on the thumb.
     */
    protected Rect mThumbRect;
    protected Drawable mAspectsDrawable;
    /**
     * Aspect positions given as fractions of the track, one marker per entry.
     */
    protected float[] mAspectsData;
    /**
     * Touch rectangles parallel to mAspectsData. Entries stay null until the subclass draws that
     * aspect, and hit tests skip null entries.
     */
    private Rect[] mAspectsRect;
    protected Drawable mBaseLineDrawable;
    protected Drawable mBufferLineDrawable;
    protected Drawable mActualLineDrawable;

    protected Context mContext;
    private boolean onlyProgress;   //是否是简单模式，只显示进度，不绘制按钮
    /**
     * Fractions from 0 to 1 read by the subclass draw hooks. The public setters clamp them, but
     * values read from XML are stored as given.
     */
    protected float currentPercent = 0;
    protected float bufferPercent = 0;
    /**
     * Kept so a new smooth change can cancel a running one before starting.
     */
    private ValueAnimator mainProgressAnimator;
    private ValueAnimator bufferProgressAnimator;

    /** move&down **/
    private boolean allowMove = true;
    /**
     * allowMove true means the gesture drags progress. False, with currentDownAspectsIndex at 0 or
     * more, means the gesture began on that aspect and may end as a click.
     */
    private int currentDownAspectsIndex = -1;


    protected SeekBarChangeListener mListener;
    private AspectsClickListener mAspectsListener;


    /**
     * Progress is a 0–1 fraction. fromUser is true from the subclass touch handling and false from
     * setProgress and the smooth animation.
     */
    public interface SeekBarChangeListener {
        void onProgressChanged(StratifySeekBar seekBar, float progress, boolean fromUser);//progress 0-1

        void onStartTrackingTouch(StratifySeekBar seekBar, float currentProgress);

        void onStopTrackingTouch(StratifySeekBar seekBar, float currentProgress);
    }

    /**
     * index is a position in the array passed to setAspectsData.
     */
    public interface AspectsClickListener {
        void onAspectClick(int index);
    }


    public StratifySeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public StratifySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StratifySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Clickable and focusable, so the view receives touch streams and can take focus.
        this.setClickable(true);
        this.setFocusable(true);
        initValues(attrs);
    }

    private void initValues(AttributeSet attrs) {
        if (attrs != null) {
            // Raw numeric indices are read into the R.styleable.StratifySeekBar array, so they
            // must stay in step with that styleable's attribute order. Default weight and length
            // are never read from attributes.
            TypedArray att = mContext.obtainStyledAttributes(attrs, R.styleable.StratifySeekBar);
            value_base_default_weight = dpToPx(DP_DEFAULT_WEIGHT);
            value_base_default_length = dpToPx(DP_DEFAULT_LENGTH);
            // The value at index 3 is the fallback for all three line weights, so one attribute
            // can size every layer while indices 11, 14 and 2 override each one.
            int normal_line_weight = att.getDimensionPixelSize(3, dpToPx(DP_DEFAULT_BASE_LINE_WEIGHT));
            value_thumb_radius = att.getDimensionPixelSize(20, dpToPx(DP_DEFAULT_THUMB_RADIUS));
            value_base_line_weight = att.getDimensionPixelSize(11, normal_line_weight);
            value_buffer_line_weight = att.getDimensionPixelSize(14, normal_line_weight);
            value_actual_line_weight = att.getDimensionPixelSize(2, normal_line_weight);
            value_aspects_radius = att.getDimensionPixelSize(7, dpToPx(DP_DEFAULT_ASPECTS_RADIUS));
            currentPercent = att.getFloat(17, 0);
            bufferPercent = att.getFloat(15, 0);
            value_aspects_touch_event_offset = att.getDimensionPixelSize(8, dpToPx(DP_DEFAULT_ASPECTS_TOUCH_EVENT_OFFSET));
            value_animator_durating = att.getInt(4, DEFAULT_ANIMATOR_DURATION);
            onlyProgress = att.getBoolean(16, false);

            // Each layer uses a supplied drawable when one is set, otherwise a plain circle or
            // rectangle in the given or default colour.
            Drawable thumb = att.getDrawable(19);
            if (thumb != null) {
                this.mThumbDrawable = thumb;
            } else {
                this.mThumbDrawable = new CircleDrawable(att.getColor(18, Color.parseColor(COLOR_DEFAULT_ACTUAL_LINE)));
            }
            Drawable base = att.getDrawable(10);
            if (base != null) {
                this.mBaseLineDrawable = base;
            } else {
                this.mBaseLineDrawable = new RectDrawable(att.getColor(9, Color.parseColor(COLOR_DEFAULT_BASE_LINE)));
            }
            Drawable buffer = att.getDrawable(13);
            if (buffer != null) {
                this.mBufferLineDrawable = buffer;
            } else {
                this.mBufferLineDrawable = new RectDrawable(att.getColor(12, Color.parseColor(COLOR_DEFAULT_BUFFER_LINE)));
            }
            Drawable actual = att.getDrawable(1);
            if (actual != null) {
                this.mActualLineDrawable = actual;
            } else {
                this.mActualLineDrawable = new RectDrawable(att.getColor(0, Color.parseColor(COLOR_DEFAULT_ACTUAL_LINE)));
            }
            Drawable aspects = att.getDrawable(6);
            if (aspects != null) {
                mAspectsDrawable = aspects;
            } else {
                mAspectsDrawable = new CircleDrawable(att.getColor(5, Color.WHITE));
            }
            // Recycled once all attributes are read; the TypedArray must not be used after this.
            att.recycle();
        } else {
            // Without attributes, every size, colour and flag takes its default, and all three
            // line weights equal the base weight.
            value_base_default_weight = dpToPx(DP_DEFAULT_WEIGHT);
            value_base_default_length = dpToPx(DP_DEFAULT_LENGTH);
            int v = dpToPx(DP_DEFAULT_BASE_LINE_WEIGHT);
            value_thumb_radius = dpToPx(DP_DEFAULT_THUMB_RADIUS);
            value_base_line_weight = value_buffer_line_weight
                    = value_actual_line_weight = v;
            value_aspects_radius = dpToPx(DP_DEFAULT_ASPECTS_RADIUS);
            value_aspects_touch_event_offset = dpToPx(DP_DEFAULT_ASPECTS_TOUCH_EVENT_OFFSET);
            value_animator_durating = DEFAULT_ANIMATOR_DURATION;
            onlyProgress = false;
            this.mThumbDrawable = new CircleDrawable(Color.parseColor(COLOR_DEFAULT_ACTUAL_LINE));
            this.mBaseLineDrawable = new RectDrawable(Color.parseColor(COLOR_DEFAULT_BASE_LINE));
            this.mBufferLineDrawable = new RectDrawable(Color.parseColor(COLOR_DEFAULT_BUFFER_LINE));
            this.mActualLineDrawable = new RectDrawable(Color.parseColor(COLOR_DEFAULT_ACTUAL_LINE));
            this.mAspectsDrawable = new CircleDrawable(Color.WHITE);
        }

        // A zero radius lets subclasses stretch the lines to the full width, since this mode
        // neither draws nor touches a thumb.
        if (onlyProgress) {//只有progressbar使用
            value_thumb_radius = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The call order sets the stacking: the actual line paints over the buffer line, which
        // paints over the base line, and the thumb sits on top.
        super.onDraw(canvas);
        onDrawBaseLine(canvas);
        onDrawBufferLine(canvas);
        onDrawActualLine(canvas);
        onDrawAspects(canvas);
        if (!onlyProgress)
            onDrawThumb(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asks the parent, such as a scrolling container, not to intercept the gesture, so drags
        // stay with the bar.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled bars and progress-only bars return false, so the events go to other views.
        if (!isEnabled() || onlyProgress) {
            return false;
        }
        int action = event.getAction();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position decides the whole gesture: pressing an aspect that is not
                // under the thumb switches off dragging until the up event.
                checkTouchDownPosition(Math.round(event.getX()), Math.round(event.getY()));
                if (allowMove) {
                    setThumbActivation();
                    onUserPositionChange(event.getX(), event.getY(), action);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (allowMove) {
                    onUserPositionChange(event.getX(), event.getY(), action);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On up or cancel in drag mode, the final position is applied and the thumb's
                // pressed state is cleared. In aspect mode, the release is checked for a click
                // instead.
                if (allowMove) {
                    setThumbUnActivation();
                    onUserPositionChange(event.getX(), event.getY(), action);
                } else {//not in move mode, check whether an aspect was clicked
                    checkCompleteAspectsClick(Math.round(event.getX()), Math.round(event.getY()));
                }
                break;
        }
        // Returns true for every action, so the later events of the gesture keep arriving.
        return true;
    }


    /*****************************************/
    /*************** private *****************/
    /*****************************************/

    private void checkTouchDownPosition(int x, int y) {//手势按下
        if (mAspectsRect == null || mAspectsRect.length == 0) {
            toAspectsDefaultMode();
        } else if (mThumbRect != null && mThumbRect.contains(x, y)) {
            toAspectsDefaultMode();
        } else {
            int index = checkIsPointInAspects(x, y);
            if (index == -1) {
                toAspectsDefaultMode();
            } else {
                toAspectsDownMode(index);
            }
        }
    }

    private int checkIsPointInAspects(int x, int y) {//多个命中时，返回中心离触点最近的
        if (mAspectsRect == null || mAspectsRect.length == 0) {
            return -1;
        } else {
            List<Integer> candidate = new ArrayList<>();
            for (int i = 0; i < mAspectsRect.length; i++) {
                if (mAspectsRect[i] != null && mAspectsRect[i].contains(x, y)) {
                    candidate.add(i);
                }
            }

            if (candidate.size() == 0) {
                return -1;
            } else {
                // -1 marks that no candidate has been measured yet; real distances are never
                // negative, so it cannot clash.
                int currentMinMargin = -1;
                int index = -1;
                for (int i : candidate) {
                    if (currentMinMargin == -1) {
                        currentMinMargin = Math.abs(mAspectsRect[i].centerX() - x);
                        index = i;
                    } else {
                        int mm = Math.abs(mAspectsRect[i].centerX() - x);
                        // Ties favour the later index because of the <= comparison. Example:
                        // centres at 100 and 104 with a touch at 102 are both 2 away, so the
                        // second is chosen.
                        if (mm <= currentMinMargin) {
                            currentMinMargin = mm;
                            index = i;
                        }
                    }
                }

                return index;
            }
        }
    }

    private void checkCompleteAspectsClick(int x, int y) {//手势抬起
        // A click fires only when the up event lands inside the same aspect that was pressed.
        // Every path ends in default mode, so the next gesture starts with dragging allowed.
        if (currentDownAspectsIndex == -1) {
            toAspectsDefaultMode();
        } else {
            int currentTouchUpIndex = checkIsPointInAspects(x, y);
            if (currentTouchUpIndex == -1) {
                toAspectsDefaultMode();
            } else if (currentTouchUpIndex != currentDownAspectsIndex) {
                toAspectsDefaultMode();
            } else {
                if (mAspectsListener != null) {
                    mAspectsListener.onAspectClick(currentDownAspectsIndex);
                }
                toAspectsDefaultMode();
            }
        }
    }

    private void toAspectsDefaultMode() {
        allowMove = true;
        currentDownAspectsIndex = -1;
    }

    private void toAspectsDownMode(int currentDownAspectsIndex) {
        // A -1 index falls back to drag mode, keeping allowMove and currentDownAspectsIndex
        // consistent.
        if (currentDownAspectsIndex == -1) {
            toAspectsDefaultMode();
        } else {
            allowMove = false;
            this.currentDownAspectsIndex = currentDownAspectsIndex;
        }
    }

    private void setThumbActivation() {
        if (mThumbDrawable != null) {
            if (mThumbDrawable.isStateful()) {
                // Pressed state only affects stateful drawables such as selectors; the default
                // CircleDrawable is not stateful, so nothing changes for it.
                mThumbDrawable.setState(new int[]{android.R.attr.state_pressed});
                invalidate();
            }
        }
    }

    private void setThumbUnActivation() {
        if (mThumbDrawable != null) {
            if (mThumbDrawable.isStateful()) {
                // An empty state set returns a stateful thumb to its normal look.
                mThumbDrawable.setState(new int[]{});
                invalidate();
            }
        }
    }

    /**
     * Converts specified dp to pixel.
     */
    private int dpToPx(int dp) {
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp
                , mContext.getResources().getDisplayMetrics()));
        // Rounding can turn a small nonzero dp into 0 px; this check keeps the sign, so nonzero
        // sizes never vanish. Example: 1 dp scaled to 0.4 px rounds to 0, then becomes 1.
        if (px == 0) {
            if (dp == 0) {
                px = 0;
            } else if (dp > 0) {
                px = 1;
            } else {
                px = -1;
            }
        }

        return px;
    }
    /*********** private END **************/


    /******************************************/
    /*************** get *****************/
    /******************************************/
    protected int getValue_base_default_weight() {
        return value_base_default_weight;
    }

    protected int getValue_base_default_length() {
        return value_base_default_length;
    }

    protected int getValue_base_line_weight() {
        return value_base_line_weight;
    }

    protected int getValue_thumb_radius() {
        return value_thumb_radius;
    }

    protected int getValue_actual_line_weight() {
        return value_actual_line_weight;
    }

    protected int getValue_buffer_line_weight() {
        return value_buffer_line_weight;
    }

    protected int getValue_aspects_radius() {
        return value_aspects_radius;
    }

    /**
     * Returns the internal array itself, so changes made by callers affect hit testing.
     */
    public Rect[] getmAspectsRect() {
        return mAspectsRect;
    }

    protected void setAspectsRect(Rect rect, int index) {
        // Copies the drawn bounds and grows the copy by the touch offset on each side through a
        // negative inset. Example: an offset of 3 px turns a 6 px wide circle into a 12 px wide
        // hit area. index must lie inside the array sized by setAspectsData.
        Rect origin = new Rect(rect);
        origin.inset(-value_aspects_touch_event_offset, -value_aspects_touch_event_offset);
        mAspectsRect[index] = origin;
    }
    /*********** get END **************/


    /******************************************/
    /************* abstract *****************/
    /******************************************/
    protected abstract LinearGradient getLinearGradient(int[] colors, float[] positions, Rect bounds);

    /**
     * x and y are view-local touch coordinates; event is the MotionEvent action: ACTION_DOWN,
     * ACTION_MOVE, ACTION_UP or ACTION_CANCEL.
     */
    protected abstract void onUserPositionChange(float x, float y, int event);

    protected abstract void onDrawBaseLine(Canvas canvas);

    protected abstract void onDrawBufferLine(Canvas canvas);

    protected abstract void onDrawActualLine(Canvas canvas);

    protected abstract void onDrawAspects(Canvas canvas);

    protected abstract void onDrawThumb(Canvas canvas);


    /*********** abstract END **************/


    /******************************************/
    /*************** public *****************/
    /******************************************/
    public void setBaseLineGradient(int[] colors, float[] positions) {
        // Replaces any XML drawable or colour for this layer. The gradient is applied only when
        // both arrays are non-empty.
        this.mBaseLineDrawable = new RectDrawable(colors, positions);
        invalidate();
    }

    public void setBufferLineGradient(int[] colors, float[] positions) {
        this.mBufferLineDrawable = new RectDrawable(colors, positions);
        invalidate();
    }

    public void setActualLineGradient(int[] colors, float[] positions) {
        this.mActualLineDrawable = new RectDrawable(colors, positions);
        invalidate();
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        this.mListener = listener;
    }

    public void setAspectsListener(AspectsClickListener listener) {
        this.mAspectsListener = listener;
    }

    public void setAspectsData(float[] data) {
        // A null or empty array removes all aspects and their hit areas. Otherwise the array is
        // kept as given, and a fresh rect array of the same length waits for the next draw to fill
        // it.
        if (data == null || data.length == 0) {
            mAspectsData = null;
            mAspectsRect = null;
            invalidate();
        } else {
            this.mAspectsData = data;
            mAspectsRect = new Rect[data.length];
            invalidate();
        }
    }

    public void setProgress(float progress) {
        float percent = 0;
        progress = progress > 1.0f ? 1.0f : progress;
        percent = progress < 0 ? 0.0f : progress;
        // After clamping to 0–1, the listener is told with fromUser false only when the value
        // actually changes.
        if (currentPercent != percent) {
            currentPercent = percent;
            invalidate();
            if (mListener != null) {
                mListener.onProgressChanged(this, currentPercent, false);
            }
        }
    }

    public void setProgressSmooth(float progress) {
        float percent = 0;
        progress = progress > 1.0f ? 1.0f : progress;
        percent = progress < 0 ? 0.0f : progress;
        if (currentPercent != percent) {
            if (mainProgressAnimator != null) {
                mainProgressAnimator.cancel();
            }
            // The animator drives the "progress" property, which resolves to setProgress, so each
            // frame goes through the clamp and listener path above. A null interpolator gives
            // linear timing. Each run starts from the current value, so a cancelled run continues
            // from where it stopped.
            mainProgressAnimator = ObjectAnimator.ofFloat(StratifySeekBar.this, "progress", new float[]{currentPercent, percent});
            mainProgressAnimator.setDuration(value_animator_durating);
            mainProgressAnimator.setInterpolator((Interpolator) null);
            mainProgressAnimator.start();
        }
    }

    public float getProgress() {
        return currentPercent;
    }

    public float getBufferProgress() {
        return bufferPercent;
    }

    public void setBufferProgress(float progress) {
        float percent = 0;
        progress = progress > 1.0f ? 1.0f : progress;
        percent = progress < 0 ? 0.0f : progress;
        // Unlike setProgress, buffer changes are not reported to the listener.
        if (bufferPercent != percent) {
            bufferPercent = percent;
            invalidate();
        }
    }

    public void setBufferProgressSmooth(float progress) {
        float percent = 0;
        progress = progress > 1.0f ? 1.0f : progress;
        percent = progress < 0 ? 0.0f : progress;
        if (bufferPercent != percent) {
            if (bufferProgressAnimator != null) {
                bufferProgressAnimator.cancel();
            }
            // Animates through setBufferProgress by property name, in the same way as the main
            // progress animator.
            bufferProgressAnimator = ObjectAnimator.ofFloat(StratifySeekBar.this, "bufferProgress", new float[]{bufferPercent, percent});
            bufferProgressAnimator.setDuration(value_animator_durating);
            bufferProgressAnimator.setInterpolator((Interpolator) null);
            bufferProgressAnimator.start();
        }
    }
    /*********** public END **************/


    /******************************************/
    /*************** class *****************/
    /******************************************/
    protected class CircleDrawable extends Drawable {
        /**
         * Draws the largest circle centred in its bounds. The radius is half the smaller side,
         * using integer division; for example, 12 × 14 bounds give radius 6.
         */
        private Paint paint;

        public CircleDrawable(int color) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bound = getBounds();
            canvas.drawCircle(bound.exactCenterX(), bound.exactCenterY(), Math.min((bound.right - bound.left) / 2, (bound.bottom - bound.top) / 2), paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because only the circle area is painted.
            return PixelFormat.TRANSLUCENT;
        }
    }

    protected class RectDrawable extends Drawable {
        private Paint paint;
        /**
         * The gradient data is used only when both arrays are non-empty; otherwise the paint's
         * solid colour fills the rectangle.
         */
        private int[] gradientColors;
        private float[] gradientPositions;

        public RectDrawable(int[] gradientColors, float[] gradientPositions) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.gradientColors = gradientColors;
            this.gradientPositions = gradientPositions;
        }

        public RectDrawable(int color) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bound = getBounds();
            if (gradientColors != null && gradientColors.length > 0
                    && gradientPositions != null && gradientPositions.length > 0) {
                // The shader is rebuilt on every draw from the current bounds through the
                // enclosing view's getLinearGradient, so the gradient stretches over the band's
                // present length.
                LinearGradient shader = getLinearGradient(gradientColors, gradientPositions, bound);
                paint.setShader(shader);
            }
            canvas.drawRect(bound, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
    /******** class END ***********/
}
