/*
 * Shows recorded time as a horizontal ruler whose items each span one TimeUtils slot, with
 * currentTime held at the view's horizontal center. Record slots go to RulerAdapter through
 * setRecordSlot, which also turns scrolling on. User scrolls turn pixel deltas into time in
 * onScrolled, and when scrolling goes idle the time is recomputed from the first visible child and
 * reported to the TimeScaleListener. External calls turn a time back into a scroll position or a
 * scrollBy distance. Pinch zoom changes ruleItemWidth and the TimeUtils mode, mirroring the width
 * into TimeUtils so every conversion reads one scale.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.AbnormalTimeSlot;
import com.sohu.sohuipc.model.RecordTimeSlot;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.system.TimeUtils;
import com.sohu.sohuipc.ui.adapter.RulerAdapter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 云录制回看时间轴控件
 */
public class RulerView extends RecyclerView implements OnTouchListener {
    private static final String TAG = "RulerView";
    private static final int HEIGHT_DATE_BG = 10;
    private static final int WIDTH_DATE_BG = 50;
    private static final int ROUND_DATE_BG = 10;
    /**
     * Pinch step in dp; after conversion, each onScale callback widens or narrows a ruler item by
     * this many pixels, whatever the size of the scale factor.
     */
    private static final int LENGTH_CHANGE = 5;

    private Paint centerLinePaint = new Paint(); // 中间线画笔
    private int centerLineColor = R.color.c_ee9861; // 中间线颜色
    private int centerLineWidth = 1; // 中间线宽度
    private int triggleLength = 8; // 倒三角宽
    private int triggleHeight = 8; // 倒三角高

    private int sizeDateText; // 时间字号大小
    private int colorDateText = Color.WHITE; //时间字体颜色
    private Paint paintDateText = new TextPaint();
    private Paint paintDateBg = new Paint();
    private int widthDateBg;
    private int heightDateBg;
    private int roundDateBg;
    private RectF rectDateBg = new RectF();

    /**
     * Time under the center line, in the same unit as the record slot times; 0 means not yet
     * known, and onScrolled will not move it while it is 0.
     */
    private long currentTime;
    private int offset = 25;

    /**
     * Set just before a programmatic scrollBy, which has already set currentTime exactly, so the
     * onScrolled call it triggers skips adding the same distance a second time.
     */
    private boolean autoMove;//是否是自动居中
    private RulerLayoutManager manager;
    private RulerAdapter rulerAdapter;
    private Context context;
    /**
     * Holds a pixel count after initSize; the compound += and -= on the int ruleItemWidth truncate
     * the float result back to whole pixels.
     */
    private float widthchange = 0.0001f;//用于双指变化幅度的
    /**
     * Pixel width of one ruler item, which covers one slot duration; it is copied into
     * TimeUtils.setExtraMode and read back from it, so both must stay equal.
     */
    private int ruleItemWidth;
    private TimeScaleView.TimeScaleListener timeScaleListener;
    private float zoom;

    /**
     * Time span between the view's left edge and the center line, derived in updateLinePosition
     * from half the adapter's selected width.
     */
    private long centerPointDuration;//中间线的时长
    //是否全屏
    private boolean isFullMode;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // In the layout editor preview no manager, adapter or listener is created, so the methods
        // that use them must not run there.
        if (!isInEditMode()) {
            initView();
            initListener();
        }
    }

    private void initView() {
        initSize();
        initPaint();
        //布局管理
        manager = new RulerLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
        //适配器初始化
        rulerAdapter = new RulerAdapter(context);
        setAdapter(rulerAdapter);
        // 初始化禁止滑动
        manager.setScrollEnabled(false);
    }

    /**
     * 初始化尺寸
     */
    private void initSize() {
        // All sizes are converted from dp to pixels here, before initPaint reads centerLineWidth
        // as a stroke width.
        offset = ScreenUtils.dip2px(context, offset);
        centerLineWidth = ScreenUtils.dip2px(context, centerLineWidth);
        triggleLength = ScreenUtils.dip2px(context, triggleLength);
        triggleHeight = ScreenUtils.dip2px(context, triggleHeight);
        // 默认60分钟的逻辑相当于150dp，所以设置成150
        ruleItemWidth = ScreenUtils.dip2px(context, 150);
        // Publishes the starting item width to TimeUtils, which later conversions and resetData
        // read back.
        TimeUtils.setExtraMode(ruleItemWidth);
        widthDateBg = ScreenUtils.dip2px(context, WIDTH_DATE_BG);
        heightDateBg = ScreenUtils.dip2px(context, HEIGHT_DATE_BG);
        roundDateBg = ScreenUtils.dip2px(context, ROUND_DATE_BG);
        // With LENGTH_CHANGE at 5 dp and a density of 3, this gives a 15 px step per scale event.
        widthchange = ScreenUtils.dip2px(context, LENGTH_CHANGE);
    }

    /**
     * 初始化Paint
     */
    private void initPaint() {
        // 中间区画笔
        centerLinePaint.setAntiAlias(true);
        centerLinePaint.setStrokeWidth(centerLineWidth);
        centerLinePaint.setStyle(Paint.Style.FILL);
        centerLinePaint.setStrokeJoin(Paint.Join.MITER);
        centerLinePaint.setColor(ContextCompat.getColor(context, centerLineColor));

        //刻度值画笔
        paintDateText.setAntiAlias(true);
        paintDateText.setColor(colorDateText);
        paintDateText.setTextSize(sizeDateText);

        //刻度值背景画笔
        paintDateBg.setAntiAlias(true);
        paintDateBg.setColor(ContextCompat.getColor(context,centerLineColor));
    }

    private void initListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A programmatic scroll was already counted by autoScroll, so this single callback
                // is consumed and the flag cleared.
                if (autoMove) {
                    autoMove = false;
                    return;
                }

                // Only horizontal movement is checked, and reaching either end is reported before
                // the time is updated.
                if(dx != 0){
                    if(isSlideToTop()){
                        timeScaleListener.onScrollStart();
                    }else if(isSlideToBottom()){
                        timeScaleListener.onScrollEnd();
                    }
                }

                // Without a known time or record bounds there is nothing to move from, so pixel
                // deltas are dropped.
                if (currentTime == 0 || getEarliestRecordTime() == 0 || getLatestRecordTime() == 0) {
                    return;
                }
                long slotDuration = TimeUtils.getSlotDuration();
                long preTimeMill = currentTime;
                // Converts pixels to time in proportion to the item width: with a slot duration of
                // 3,600,000 and a 450 px item, dx = 45 advances currentTime by 360,000.
                currentTime += (long) ((float) slotDuration * dx / ruleItemWidth);
                timeScaleListener.onTimeChanged(currentTime);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // State changes raised during a layout pass, such as those from
                // scrollToPositionWithOffset, are ignored so they do not overwrite currentTime.
                if(recyclerView.isInLayout()){
                    return;
                }
                if (!canScrollBar()) {
                    LogUtils.d("RulerView","cannot scroll,onScrollStateChanged failure");
                    return;
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://0
                        // On idle, currentTime is recomputed from the laid-out children instead of
                        // the running sum of dx steps, then sent to the listener.
                        setPositionAndOffset();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://1
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://2
                        break;
                }
            }
        });
        setOnTouchListener(this);
        // The detector is fed only from onTouch, and only while two fingers are down.
        mScaleDetector = new ScaleGestureDetector(getContext(), new ZoomListener());
    }

    public boolean isSlideToBottom(){
        if(this != null){
            // The right end is reached once the visible extent plus the scroll offset covers the
            // whole scroll range.
            if(computeHorizontalScrollExtent() + computeHorizontalScrollOffset() >= computeHorizontalScrollRange()){
                return true;
            }
        }
        return false;
    }

    public boolean isSlideToTop(){
        if(this != null){
            // The left end is reached when the scroll offset is zero or less.
            if(computeHorizontalScrollOffset() <= 0){
                return true;
            }
        }
        return false;
    }

    private void drawCenterLine(Canvas canvas) {
        Path path = new Path();
        path.moveTo((getWidth() - triggleLength) / 2, offset);
        path.lineTo((getWidth() + triggleLength) / 2, offset);
        path.lineTo(getWidth() / 2, triggleHeight + offset);
        path.close();
        //画上部的尖角
        canvas.drawPath(path, centerLinePaint);
        //画中间线
        canvas.drawLine(getWidth() / 2, offset, getWidth() / 2, getHeight(), centerLinePaint);

        //画下部的尖角
        Path path1 = new Path();
        path1.moveTo((getWidth() - triggleLength) / 2, getHeight());
        path1.lineTo((getWidth() + triggleLength) / 2, getHeight());
        path1.lineTo(getWidth() / 2, getHeight() - triggleHeight);
        path1.close();
        canvas.drawPath(path1, centerLinePaint);
    }

    public void setRecordSlot(List<RecordTimeSlot> recordSlots) {
        rulerAdapter.setRecordSlots(recordSlots);
        // Scrolling is enabled only once record data exists; resetData turns it off again.
        manager.setScrollEnabled(true);
    }

    public void setAbnormalSlot(List<AbnormalTimeSlot> abnormalSlots) {
        rulerAdapter.setAbnormalSlots(abnormalSlots);
    }

    /**
     * 更新时间轴当前的时间，
     *
     * @param timeMills
     */
    public void updateCurrentTimeMillis(long timeMills) {
        // 尚无录制数据时只记录时间
        if (0 == getEarliestRecordTime() && 0 == getLatestRecordTime()) {
            // With no record data the time is stored without moving anything, so later positioning
            // can start from it.
            currentTime = timeMills;
            return;
        }

        // Times outside the first slot's start and the last slot's end are ignored, and
        // currentTime keeps its old value.
        if (timeMills < getEarliestRecordTime() || timeMills > getLatestRecordTime()) {
            return;
        }
        currentTime = timeMills;
        // Jumps the ruler to the new time, but only while the view is visible and not scrolling.
        updateCenterLinePostiton();
    }

    /**
     * 左右滑动方式更新时间轴进度
     *
     * @param timeMills
     */
    public void updateProgress(long timeMills) {
        if (timeMills < getEarliestRecordTime() || timeMills > getLatestRecordTime()) {
            return;
        }
        // Unlike updateCurrentTimeMillis, this scrolls by a relative distance from the current
        // position instead of jumping to a computed item.
        autoScroll(timeMills);

    }

    /**
     * 左右滑动方式移动时间轴位置，scrollBy方式
     *
     * @param timeMills
     */
    private void autoScroll(long timeMills) {
        // While the user drags or a fling settles, a programmatic scroll would fight the gesture,
        // so the call is dropped.
        if (getScrollState() != SCROLL_STATE_IDLE) {
            LogUtils.d("RulerView","autoScroll failure");
            return;
        }
        //精度换算
        ruleItemWidth = TimeUtils.getExtraMode();
        long slotLength = 30L * TimeUtils.getSlotLength();
        //由时间差算出距离差（位移量）
        int distance = (int) (((timeMills - currentTime) * ruleItemWidth) / slotLength);
        // A difference under one pixel truncates to 0; currentTime is left unchanged, so the gap
        // keeps growing until a later call moves a whole pixel.
        if (Math.abs(distance) < 1) {
            return;
        }
        // The flag must be set before scrollBy because scrollBy fires onScrolled, which checks it.
        autoMove = true;
        currentTime = timeMills;
        //移动
        try {
            LogUtils.d("RulerView","autoScroll,timeMills = " + timeMills);
            scrollBy(distance, 0);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /* 根据时间节点刷新中间线位置 */
    private void updateLinePosition() {
        // Needs laid-out items and a recorded view width; the adapter's selected index holds that
        // width and is -1 until onLayout sets it.
        if (rulerAdapter == null || rulerAdapter.getItemCount() <= 0) {
            return;
        }
        if (rulerAdapter.getSelectedIndex() <= 0) {
            return;
        }
        //时间换算
        ruleItemWidth = TimeUtils.getExtraMode();
        // Half the stored width is the pixel distance from the view's left edge to the center
        // line.
        float selectIndex = rulerAdapter.getSelectedIndex() / 2.0f;
        long slotDuration = TimeUtils.getSlotDuration();
        // Converts that distance to time: with a width of 1,080, 540 px × 3,600,000 / 450 gives
        // 4,320,000.
        centerPointDuration = (long) (selectIndex * (slotDuration / (float) ruleItemWidth));
        // 回看是否超过最值
        if (CollectionUtils.isNotEmpty(rulerAdapter.getRecordSlots())) {
            // Clamps currentTime to the first slot's start and the last slot's end before
            // positioning.
            if (currentTime < rulerAdapter.getRecordSlots().get(0).getStartTime()) {
                currentTime = rulerAdapter.getRecordSlots().get(0).getStartTime();
            } else if (currentTime > rulerAdapter.getRecordSlots().get(rulerAdapter.getRecordSlots().size() - 1).getEndTime()) {
                currentTime = rulerAdapter.getRecordSlots().get(rulerAdapter.getRecordSlots().size() - 1).getEndTime();
            }
        }
        // 当前时间减去中间线时长就是定位位置
        long timeCur = currentTime - centerPointDuration;
        long scaleStart = rulerAdapter.resetScaleStart();

        // 刻度尺起始时间无效时不定位
        if (scaleStart <= 0) {
            return;
        }
        // 按当前刻度粒度取整
        long nStart = TimeUtils.ceilToSlot(scaleStart);
        // 由时间差算出起始位置
        int position = (int) ((timeCur - nStart) / slotDuration);
        // 位置内的偏移量
        int startOffset = (int) ((float) ruleItemWidth * (timeCur - (position * slotDuration + nStart)) / slotDuration);
        // 开始没有匹配到整数时间(TimeUtils.ceilToSlot已经向上取整了，直接加一即可)
        if (nStart > scaleStart) {
            position++;
        }
        // 边界处理
        if (position >= 0 && position < rulerAdapter.getItemCount()) {
            // The offset is negative so the item's left edge moves left of the view start by the
            // remainder, putting timeCur exactly at the left edge.
            manager.scrollToPositionWithOffset(position, -startOffset);
        } else {
            LogUtils.d("RulerView","updateLinePosition ,failure!!!");
        }
    }

    /**
     * 中间线位置复原
     */
    public void updateCenterLinePostiton() {
        // Runs only while visible and idle, so it never interrupts a user scroll in progress.
        if (getVisibility() == VISIBLE && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            updateLinePosition();
        }
    }

    /**
     * 设置时候的位置跟偏移量
     */
    private void setPositionAndOffset() {
        // Clears a leftover programmatic-scroll flag so the next user scroll is counted.
        if (autoMove) {
            autoMove = false;
        }

        if (manager == null || manager.getChildCount() <= 0) {
            return;
        }

        if (getWidth() <= 0) {
            return;
        }

        if (!canScrollBar()) {
            return;
        }

        //刻度items首个index
        View child = manager.getChildAt(0);
        if (child == null ) {
            return;
        }
        if (timeScaleListener == null) {
            return;
        }

        if (rulerAdapter != null && CollectionUtils.isNotEmpty(rulerAdapter.getRecordSlots())) {
            //刻度items首个偏移量
            if(isSlideToTop()){
                currentTime = rulerAdapter.getRecordSlots().get(0).getStartTime();
            }else if(isSlideToBottom()){
                currentTime = rulerAdapter.getRecordSlots().get(rulerAdapter.getRecordSlots().size() - 1).getEndTime();
            }else{
                int leftOffset = child.getLeft();
                //首个刻度item的index
                int index = manager.getPosition(child);
                //时刻 = 时间轴根节点 + 边界偏移 + 中间差量
                long scaleStart = rulerAdapter.resetScaleStart();
                if (index == 0) {
                    // Item 0 starts at scaleStart itself: with a 1,080 px width and the child's
                    // left at -90, 630 px × 3,600,000 / 450 adds 5,040,000 to scaleStart.
                    currentTime = (long) (index * TimeUtils.getSlotDuration() + scaleStart
                            + (getWidth() / 2.0 - leftOffset) * TimeUtils.getSlotDuration() / (float) ruleItemWidth);
                } else {
                    // Later items start on whole-slot boundaries, so scaleStart is floored to a
                    // slot before adding index slots and the center-line pixels.
                    currentTime = (long) (((scaleStart - (scaleStart % TimeUtils.getSlotDuration()))
                            + index * TimeUtils.getSlotDuration())
                            + (getWidth() / 2.0 - leftOffset) * TimeUtils.getSlotDuration() / (float) ruleItemWidth);
                    // 看看是不是0点0分开始
                    if (TimeUtils.getMode() == 2) {
                        // In TimeUtils mode 2, the floor is taken after subtracting
                        // TimeUtils.getTimeZoneOffset(), so boundaries follow that shifted grid.
                        currentTime = (long) (scaleStart - (scaleStart - TimeUtils.getTimeZoneOffset()) % TimeUtils.getSlotDuration()
                                + index * TimeUtils.getSlotDuration()
                                + (getWidth() / 2.0 - leftOffset) * TimeUtils.getSlotDuration() / (float) ruleItemWidth);
                    }
                }
            }
            // The stop is reported first, then the time change, both with the recomputed time.
            timeScaleListener.onScrollStop(currentTime);
            timeScaleListener.onTimeChanged(currentTime);
        }
    }

    /**
     * 设置滑动监听
     *
     * @param listener
     */
    public void setTimeScaleListener(TimeScaleView.TimeScaleListener listener) {
        this.timeScaleListener = listener;
    }

    /**
     * Assumes record slots are in time order: the first slot's start is the earliest time, and 0
     * signals that no data exists.
     */
    private long getEarliestRecordTime() {
        if (rulerAdapter != null && !CollectionUtils.isEmpty(rulerAdapter.getRecordSlots())) {
            return rulerAdapter.getRecordSlots().get(0).getStartTime();
        } else {
            return 0;
        }
    }

    /**
     * Assumes the last slot ends latest; 0 means no data, which updateCurrentTimeMillis and
     * onScrolled check for.
     */
    private long getLatestRecordTime() {
        if (rulerAdapter != null && !CollectionUtils.isEmpty(rulerAdapter.getRecordSlots())) {
            int lastTimeSlotIndex = rulerAdapter.getRecordSlots().size() - 1;
            return rulerAdapter.getRecordSlots().get(lastTimeSlotIndex).getEndTime();
        } else {
            return 0;
        }
    }

    /**
     * liteScreenMode
     */
    public void setLiteScreenMode() {
        // isFullMode decides in onLayout which width is stored as the adapter's selected index.
        isFullMode = false;
        rulerAdapter.setFullScreen(false);
    }

    /**
     * fullScreenMode
     */
    public void setFullScreenMode() {
        isFullMode = true;
        rulerAdapter.setFullScreen(true);
    }

    public void resetData(PlayerType recordPlayerType) {
        // TimeUtils holds shared static scale state, so it is put back to mode 0 and a 150 dp item
        // before the local width is read from it.
        currentTime = 0;
        //恢复原始状态
        TimeUtils.setExtraMode(ScreenUtils.dip2px(context, 150));
        TimeUtils.setMode(0);
        ruleItemWidth = TimeUtils.getExtraMode();
        if (manager != null) {
            manager.removeAllViews();
        }
        rulerAdapter.setPlayerType(recordPlayerType);
        //默认禁止滑动
        manager.setScrollEnabled(false);
    }

  /*------------------------------------双指缩放处理-start------------------------------------------------------*/

    ScaleGestureDetector mScaleDetector;

    private class ZoomListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true accepts the pinch, so onScale calls follow.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Only whether the factor is above or below 1 matters to onZooming.
            onZooming(detector.getScaleFactor());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Stores the final width once the pinch ends.
            TimeUtils.setExtraMode(ruleItemWidth);
        }
    }

    /**
     * Each call steps the width by widthchange, then keeps it within the current mode's range or
     * switches mode. For example, in mode 0 a width shrinking below 60 dp switches to mode 1 at
     * 150 dp, and in mode 1 a width reaching 150 dp goes back to mode 0 at 60 dp.
     */
    private void onZooming(float factor) {
        if (factor > 1) {
            ruleItemWidth += widthchange;
        } else if (factor < 1) {
            ruleItemWidth -= widthchange;
        }
        switch (TimeUtils.getMode()) {
            case 0:
                if (ruleItemWidth < ScreenUtils.dip2px(context, 60)) {
                    TimeUtils.setMode(1);
                    ruleItemWidth = ScreenUtils.dip2px(context, 150);
                } else if (ruleItemWidth >= ScreenUtils.dip2px(context, 240)) {
                    ruleItemWidth = ScreenUtils.dip2px(context, 240);
                }
                break;
            case 1:
                if (ruleItemWidth < ScreenUtils.dip2px(context, 60)) {
                    TimeUtils.setMode(2);
                    ruleItemWidth = ScreenUtils.dip2px(context, 150);
                } else if (ruleItemWidth >= ScreenUtils.dip2px(context, 150)) {
                    TimeUtils.setMode(0);
                    ruleItemWidth = ScreenUtils.dip2px(context, 60);
                }
                break;
            case 2:
                if (ruleItemWidth < ScreenUtils.dip2px(context, 60)) {
                    ruleItemWidth = ScreenUtils.dip2px(context, 60);
                } else if (ruleItemWidth >= ScreenUtils.dip2px(context, 150)) {
                    TimeUtils.setMode(1);
                    ruleItemWidth = ScreenUtils.dip2px(context, 60);
                }
                break;
        }
        // The width is published to TimeUtils before the adapter and updateLinePosition read it,
        // so the ruler and center line keep currentTime in place.
        TimeUtils.setExtraMode(ruleItemWidth);
        // 设置此时的itemWidth
        rulerAdapter.setRulerItemWidth(ruleItemWidth);
        updateLinePosition();
    }

    /**
     * 设置自定义LayoutManager
     */
    private class RulerLayoutManager extends LinearLayoutManager {
        /**
         * When false, canScrollHorizontally makes RecyclerView ignore horizontal drags;
         * canScrollBar also reads this flag.
         */
        private boolean isScrollEnabled = true;

        public RulerLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollHorizontally() {
            return isScrollEnabled;
        }
    }

    public void setIsCanScrollBar(boolean isCanScroll) {
        if (manager != null) {
            manager.setScrollEnabled(isCanScroll);
        }
    }

    private boolean canScrollBar() {
        return manager != null ? manager.canScrollHorizontally() : false;
    }

    private boolean isDouble;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean flag = false;

        // MotionEvent.actionToString exists only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            LogUtils.d(TAG, "onTouch() ,event = " + event.actionToString(event.getAction()));
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {//0
            // A new gesture starts without pinch state.
            isDouble = false;
            // 点击事件开始
            onUserAction(MotionEvent.ACTION_DOWN);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//2
            // Moves reach the scale detector only after a second finger has started a pinch.
            if (event.getPointerCount() == 2 && isDouble) {
                flag = mScaleDetector.onTouchEvent(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {//1
            onUserAction(MotionEvent.ACTION_UP);
            if (isDouble) {
                isDouble = false;
                mScaleDetector.onTouchEvent(event);
                // Scrolling is re-enabled 100 ms after the pinch ends, through post, because Timer
                // runs its task off the UI thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setIsCanScrollBar(true);
                            }
                        });
                    }
                }, 100);
            }
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {//5
            if (event.getPointerCount() == 2) {
                setIsCanScrollBar(false);//禁止滑动
                isDouble = true;
                flag = mScaleDetector.onTouchEvent(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {//3
            onUserAction(MotionEvent.ACTION_CANCEL);
            // A cancelled pinch ends like a lifted one, so scrolling comes back.
            if (isDouble) {
                isDouble = false;
                mScaleDetector.onTouchEvent(event);
                setIsCanScrollBar(true);
            }
        }
        // True only when the scale detector handled the event; otherwise RecyclerView processes it
        // as usual.
        return flag;
    }

    private void onUserAction(int action) {
        if (timeScaleListener == null) {
            return;
        }
        switch (action) {
            // A finger going down is reported as onFling, and lifting or cancel as onSettle.
            case MotionEvent.ACTION_DOWN:
                timeScaleListener.onFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                timeScaleListener.onSettle();
                break;
        }
    }
    /*------------------------------------双指缩放处理-end------------------------------------------------------*/

    /**
     * 横竖屏切换
     */
    public void changeOrientation() {
        // Reads back the width stored by zooming; a value of 0 or less keeps the local width.
        if (TimeUtils.getExtraMode() > 0) {
            ruleItemWidth = TimeUtils.getExtraMode();
        }

        if (rulerAdapter != null && rulerAdapter.getItemCount() > 0) {
            rulerAdapter.setRulerItemWidth(ruleItemWidth);
        }

        rulerAdapter.refresh();
        updateLinePosition();
    }

    public void refreshView() {
        if (rulerAdapter != null && rulerAdapter.getItemCount() > 0) {//这里加一个判空避免这个时候adpater尚未被初始化，出现空指针应用崩溃
            // Repositions the center line only when the adapter already has items.
            updateLinePosition();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (rulerAdapter == null) {
            return;
        }
        // In half-screen mode the shorter screen side is stored once, while the index is still -1.
        if (!isFullMode) {
            if (rulerAdapter.getSelectedIndex() == -1) {  // 第一次进入时
                rulerAdapter.setSelectedIndex(Math.min(ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenHeight(context)));
                LogUtils.d("RulerView", "half screen setViewWidth : " + rulerAdapter.getSelectedIndex());
                rulerAdapter.refresh();
                updateLinePosition();
            }
        } else {
            if (getWidth() <= 0) {
                return;
            }

            // In full-screen mode the view width is stored whenever it grows, but a smaller width
            // is never stored.
            if (rulerAdapter.getSelectedIndex() == -1 || rulerAdapter.getSelectedIndex() < getWidth()) {
                rulerAdapter.setSelectedIndex(getWidth());
                LogUtils.d("RulerView", "full screen setViewWidth : " + getWidth());
                rulerAdapter.refresh();
                updateLinePosition();
            }

        }
    }

    public long getCurrentTime() {
        return currentTime;
    }

}
