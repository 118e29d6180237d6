/*
 * Draws one horizontal segment of a time ruler: a background strip, tick marks at the top and
 * bottom edges, a time label at the first tick, an optional date badge, and shaded spans for
 * record and abnormal time slots. onDraw paints in a fixed order (background, ticks, record spans,
 * abnormal spans), so abnormal spans cover record spans. Every pass turns tick indexes into times
 * through getTimeByPosition, which reads scaleStartTime, position and the head flag, so callers
 * set those and the slot lists before the view draws. Head segments lay ticks out from the right
 * edge; all other segments start at x = 0.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.AbnormalTimeSlot;
import com.sohu.sohuipc.model.RecordTimeSlot;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.system.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RulerItemView extends View {

    private static final String TAG = RulerItemView.class.getSimpleName();

    /**
     * Default segment size in dp. initSize converts both to pixels. Of the two, only ritemWidth is
     * read when drawing, as the source of head and footer tick spacing.
     */
    public static final int RULER_ITEM_WIDTH_DEFAULT = 150;
    public static final int RULER_ITEM_HEIGHT_DEFAULT = 70;

    /**
     * Top inset in dp, used only in full-screen mode. The offset field holds the pixel value in
     * use: 0 after initSize or setLiteScreenMode, and OFFSET in px after setFullScreenMode.
     * Background, ticks and slot spans all start at y = offset, which leaves the band above for
     * the date badge.
     */
    private static final int OFFSET                 = 25;
    private int offset                              = OFFSET;

    /**
     * Tick lengths in dp. Small ticks mark ordinary slots and middle ticks mark every fifth index.
     * Large ticks mark index 0, and the divider length replaces the large tick when index 0 falls
     * on a day boundary.
     */
    private static final int HEIGHT_SMALL_RULE      = 5;
    private static final float HEIGHT_MIDDLE_RULE   = 7.5f;
    private static final int HEIGHT_LARGE_RULE      = 15;
    private static final int HEIGHT_DATE_DIVIDER    = 25;
    private static final float WIDTH_RULE           = 0.5f;

    /**
     * Date badge size and corner radius in dp. The 20 dp badge fits inside the 25 dp band that
     * full-screen mode reserves above the ruler.
     */
    private static final int WIDTH_DATE_BG          = 50;
    private static final int HEIGHT_DATE_BG         = 20;
    private static final int ROUND_DATE_BG          = 10;

    private static final int SIZE_DATE_TEXT         = 13;
    private static final int SIZE_TIME_TEXT         = 11;
    private static final int PADDING_DATE_TEXT      = 3;

    private Context context;
    private int ritemWidth                          = RULER_ITEM_WIDTH_DEFAULT;
    private int ritemHeight                         = RULER_ITEM_HEIGHT_DEFAULT;
    private PlayerType playerType;
    /* ruler & time text paint attributes */
    private Paint paintSmallRule                    = new Paint();
    private Paint paintMiddleRule                   = new Paint();
    private Paint paintLargeRule                    = new Paint();
    private Paint paintTimeText;
    private int widthRule;
    private int heightSmallRule;
    private int heightMiddleRule;
    private float heightLargeRule;
    private int sizeTimeText;
    /**
     * Color fields here and below hold color resource ids that initPaint resolves with
     * ContextCompat.getColor.
     */
    private int colorRuleScale                      = R.color.c_rule_scale;
    private int colorTimeText                       = R.color.c_rule_scale;

    /* date divider paint attributes */
    private Paint paintDateDivider                  = new Paint();
    private float heightDateDivider;
    private int colorRuleDivier                     = R.color.c_rule_divider;

    /* ruler background paint attributes */
    private Paint paintRuleBg                       = new Paint();
    private RectF rectRuleBg                        = new RectF();
    private int colorRuleBg                         = R.color.c_rule_bg;

    /* date text & background paint attributes */
    private Paint paintDateText;
    private Paint paintDateBg                       = new Paint();
    private RectF rectDateBg                        = new RectF();
    private int sizeDateText;
    private int heightDateBg;
    private int widthDateBg;
    private int roundDateBg;
    private int paddingDateText;
    /**
     * Unlike the other color fields, this is already a color value, so initPaint passes it to
     * setColor without resolving it.
     */
    private int colorDateText                       = Color.WHITE;
    private int colorDateBg                         = R.color.c_rule_date_bg;

    /* record background paint attributes */
    private Paint paintRecordBg                     = new Paint();
    private RectF rectRecordBg                      = new RectF();
    private int colorRecordBg                       = R.color.c_rule_record_bg;

    /* abnormal background paint attributes */
    private Paint paintAbnormalBg                   = new Paint();
    private RectF rectAbnormalBg                    = new RectF();
    private int colorAbnormalBg                     = R.color.c_rule_abnormal_bg;


    /**
     * start time
     */
    private long scaleStartTime;

    /**
     * end time
     */
    private long scaleEndTime;

    /**
     * current position
     */
    private int position;

    /**
     * Checked before isFooter in drawRuler, so a view flagged as both is drawn as a head segment.
     */
    private boolean isHead;

    /**
     * A footer segment takes its tick count from scaleEndTime, but its tick times still come from
     * position through getTimeByPosition.
     */
    private boolean isFooter;

    /**
     * The binary search in drawVideoArea finds the right slot only when this list is ordered by
     * time.
     */
    private List<RecordTimeSlot> recordTimeSlots    = new ArrayList<>();

    private List<AbnormalTimeSlot> abnormalTimeSlots= new ArrayList<>();

    /**
     * Gates the date badge. setFullScreenMode and setLiteScreenMode keep it in step with offset.
     */
    private boolean isFullMode                      = false;

    public RulerItemView(Context context) {
        this(context, null);
    }

    public RulerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * initSize must run before initPaint, because the stroke widths and text sizes that initPaint
     * applies are the pixel values computed here.
     */
    private void init(Context context) {
        this.context = context;
        initSize();
        initPaint();
    }

    /**
     * init sizes
     */
    private void initSize() {
        // Starts at 0 px, the same as lite mode, until setFullScreenMode is called.
        offset          = ScreenUtils.dip2px(context, 0);
        ritemWidth      = ScreenUtils.dip2px(context, RULER_ITEM_WIDTH_DEFAULT);
        ritemHeight     = ScreenUtils.dip2px(context, RULER_ITEM_HEIGHT_DEFAULT);
        widthRule       = ScreenUtils.dip2px(context, WIDTH_RULE);

        heightSmallRule = ScreenUtils.dip2px(context, HEIGHT_SMALL_RULE);
        // The 7.5 dp middle tick is stored as an int, so the pixel length is whatever whole number
        // dip2px returns.
        heightMiddleRule= ScreenUtils.dip2px(context, HEIGHT_MIDDLE_RULE);
        heightLargeRule = ScreenUtils.dip2px(context, HEIGHT_LARGE_RULE);
        heightDateDivider= ScreenUtils.dip2px(context, HEIGHT_DATE_DIVIDER);

        widthDateBg     = ScreenUtils.dip2px(context, WIDTH_DATE_BG);
        heightDateBg    = ScreenUtils.dip2px(context, HEIGHT_DATE_BG);
        roundDateBg     = ScreenUtils.dip2px(context, ROUND_DATE_BG);

        sizeDateText    = ScreenUtils.dip2px(context, SIZE_DATE_TEXT);
        sizeTimeText    = ScreenUtils.dip2px(context, SIZE_TIME_TEXT);
        paddingDateText = ScreenUtils.dip2px(context, PADDING_DATE_TEXT);
    }

    private void initPaint() {
        // ruler paint attributes
        paintSmallRule.setColor(ContextCompat.getColor(context, colorRuleScale));
        paintMiddleRule.setColor(ContextCompat.getColor(context, colorRuleScale));
        paintLargeRule.setColor(ContextCompat.getColor(context, colorRuleScale));

        paintSmallRule.setStrokeWidth(widthRule);
        paintMiddleRule.setStrokeWidth(widthRule);
        paintLargeRule.setStrokeWidth(widthRule);

        paintSmallRule.setAntiAlias(true);
        paintMiddleRule.setAntiAlias(true);
        paintLargeRule.setAntiAlias(true);

        // date divider paint attributes
        paintDateDivider.setColor(ContextCompat.getColor(context, colorRuleDivier));
        paintDateDivider.setStrokeWidth(widthRule);
        paintDateDivider.setAntiAlias(true);

        // ruler background paint attributes
        paintRuleBg.setColor(ContextCompat.getColor(context, colorRuleBg));
        paintRuleBg.setAntiAlias(true);

        // date text & background paint attributes
        paintDateText = new TextPaint();
        paintDateText.setTextSize(sizeDateText);
        paintDateText.setColor(colorDateText);
        paintDateBg.setColor(ContextCompat.getColor(context, colorDateBg));
        paintDateText.setAntiAlias(true);
        paintDateBg.setAntiAlias(true);

        // time text background paint attributes
        paintTimeText = new TextPaint();
        paintTimeText.setTextSize(sizeTimeText);
        paintTimeText.setColor(ContextCompat.getColor(context, colorTimeText));
        paintTimeText.setAntiAlias(true);

        // record background paint attributes
        paintRecordBg.setAntiAlias(true);
        paintRecordBg.setColor(ContextCompat.getColor(context, colorRecordBg));

        // abnormal
        paintAbnormalBg.setAntiAlias(true);
        paintAbnormalBg.setColor(ContextCompat.getColor(context, colorAbnormalBg));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ritemWidth and ritemHeight are not applied here; the measured size comes from View's
        // default handling of the specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: each later layer paints over the earlier ones, so abnormal spans end up
        // on top of record spans.
        drawRulerBg(canvas);
        drawRuler(canvas);
        drawVideoArea(canvas);
        drawAbnormalArea(canvas);
    }

    /**
     * draw ruler background
     *
     * @param canvas
     */
    private void drawRulerBg(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // 保证Y坐标不包括日期高度，便于标尺刻度
        rectRuleBg.set(0, offset, viewWidth, viewHeight);
        canvas.drawRect(rectRuleBg, paintRuleBg);
    }

    /**
     * 绘制标尺
     *
     * @param canvas
     */
    private void drawRuler(Canvas canvas) {
        float endY = getHeight();
        float startX = 0F;
        float maxStartX = getWidth();
        float timeDiv = 30F;
        // Ordinary segments draw 30 ticks (indexes 0 to 29) spaced getWidth()/30 apart from x = 0.
        // For example, a 450 px view gets ticks at 0, 15, ... 435.
        float interval = (maxStartX) / timeDiv;
        double loopNumber = timeDiv;
        if (isHead) {
            // ritemWidth is an int, so this is integer division: 451/30 gives 15 px. loopNumber
            // becomes the number of slots between scaleStartTime and the next slot boundary, and
            // drawing starts at the right edge.
            interval = ritemWidth / 30;
            long ceilTime = TimeUtils.ceilToSlot(scaleStartTime);
            // Example: a gap of 2.4 slot lengths gives ceil(2.4) = 3.
            loopNumber = Math.ceil((double)(ceilTime - scaleStartTime)/TimeUtils.getSlotLength());
            startX = maxStartX;
        } else if (isFooter) {
            interval = ritemWidth / 30;
            long floorTime = TimeUtils.floorToSlot(scaleEndTime);
            // Counts slots from the slot boundary at or before scaleEndTime up to scaleEndTime,
            // drawn left to right from x = 0.
            loopNumber = Math.ceil((double)(scaleEndTime - floorTime)/TimeUtils.getSlotLength());
            startX = 0;
        }

        if (isHead || isFooter) {
            // The extra tick covers the boundary itself: a 2.4-slot gap gives 3 + 1 = 4 ticks, at
            // indexes 0 to 3.
            loopNumber = loopNumber + 1;
        }

        for (int i = 0; i < loopNumber; i++) {
            // For a head segment, index 0 is the slot boundary at or after scaleStartTime and
            // later indexes step back in time. Otherwise index i is the i-th slot of this
            // segment's 30-slot block.
            long time = getTimeByPosition(i);
            if (i == 0) {
                // The first tick is drawn longer, and in the divider paint when its time starts a
                // new day.
                if (TimeUtils.isDayBoundary(time)) {
                    canvas.drawLine(startX, offset, startX, offset + heightDateDivider, paintDateDivider);
                    canvas.drawLine(startX, endY, startX, endY - heightDateDivider, paintDateDivider);
                } else {
                    canvas.drawLine(startX, offset, startX, offset + heightLargeRule, paintLargeRule);
                    canvas.drawLine(startX, endY, startX, endY - heightLargeRule, paintLargeRule);
                }
                String timeString = TimeUtils.formatTime(time);
                float timeTextWidth = paintTimeText.measureText(timeString);
                // Head segments draw no label. Other segments center the label on x = 0, and the
                // baseline sits at the midpoint of offset + endY + text size: with offset 0,
                // height 210 and text 33 px, that is y = 121.5.
                if (!isHead) {
                    canvas.drawText(timeString, -(timeTextWidth / 2), (offset + endY + sizeTimeText)/2, paintTimeText);
                }
                // The badge is drawn only in full mode, so it has the band above offset to sit in.
                if (isFullMode && TimeUtils.isDayBoundary(time)) {
                    String dateString = TimeUtils.formatDate(time);
                    float dateTextWidth = paintDateText.measureText(dateString);
                    if (isHead) {
                        // A head segment's first tick is at its right edge, so the badge is
                        // centered there; other segments center it on x = 0.
                        rectDateBg.set(startX-widthDateBg/2, 0, startX+widthDateBg/2, heightDateBg);
                        canvas.drawRoundRect(rectDateBg, roundDateBg, roundDateBg, paintDateBg);
                        canvas.drawText(dateString, startX-dateTextWidth/2, sizeDateText+paddingDateText, paintDateText);
                    } else {
                        rectDateBg.set(0-widthDateBg/2, 0, widthDateBg/2, heightDateBg);
                        canvas.drawRoundRect(rectDateBg, roundDateBg, roundDateBg, paintDateBg);
                        canvas.drawText(dateString, -(dateTextWidth / 2), sizeDateText+paddingDateText, paintDateText);
                    }
                }
            } else if (i % 5 == 0) {
                canvas.drawLine(startX, offset, startX, offset + heightMiddleRule, paintMiddleRule);
                canvas.drawLine(startX, endY, startX, endY - heightMiddleRule, paintMiddleRule);
            } else {
                canvas.drawLine(startX, offset, startX, offset + heightSmallRule, paintSmallRule);
                canvas.drawLine(startX, endY, startX, endY - heightSmallRule, paintSmallRule);
            }
            // Head segments walk leftward so that increasing i goes back in time, matching
            // getTimeByPosition.
            startX = isHead ? (startX - interval) : (startX + interval);
        }
    }

    /**
     * set record slots for drawing
     * @param slots list of RecordTimeSlot
     */
    public void setRecordSlots(List<RecordTimeSlot> slots) {
        // Copies the given elements into the view's own list, so later changes to the caller's
        // list are not seen. An argument that CollectionUtils reports as empty clears the list. No
        // redraw is requested.
        if (CollectionUtils.isNotEmpty(slots)) {
            if (CollectionUtils.isNotEmpty(recordTimeSlots)) {
                recordTimeSlots.clear();
            }
            recordTimeSlots.addAll(slots);
        } else {
            if (CollectionUtils.isNotEmpty(recordTimeSlots)) {
                recordTimeSlots.clear();
            }
        }
    }

    /**
     * set abnormal slots for drawing
     * @param slots list of AbnormalTimeSlot
     */
    public void setAbnormalSlots(List<AbnormalTimeSlot> slots) {
        // Same replace-or-clear behavior as setRecordSlots, applied to the abnormal list.
        if (CollectionUtils.isNotEmpty(slots)) {
            if (CollectionUtils.isNotEmpty(abnormalTimeSlots)) {
                abnormalTimeSlots.clear();
            }
            abnormalTimeSlots.addAll(slots);
        } else {
            if (CollectionUtils.isNotEmpty(abnormalTimeSlots)) {
                abnormalTimeSlots.clear();
            }
        }
    }

    /**
     * draw video area
     *
     * @param canvas
     */
    private void drawVideoArea(Canvas canvas){
        int height = getHeight();
        // The window runs from index 0 to index 30, one full 30-slot block. For a head segment it
        // runs from the slot boundary at or before scaleStartTime to the boundary at or after it.
        long startTime = getTimeByPosition(0);
        long endTime = getTimeByPosition(30);
        if (isHead) {
            endTime = getTimeByPosition(0);
            startTime = TimeUtils.floorToSlot(scaleStartTime);
        }
        if (CollectionUtils.isNotEmpty(recordTimeSlots)) {
            int mininumNum = 0;
            int maxinumNum = recordTimeSlots.size() - 1;
            /* binary search index of time line */
            while (mininumNum <= maxinumNum) {
                // Narrows the index range. A slot ending before the window moves the lower bound
                // up, and a slot starting after the window moves the upper bound down. A slot that
                // does neither touches the window and stops the search with the bounds left as
                // they are.
                int middleNum = (mininumNum + maxinumNum) / 2;
                boolean tooLeft = startTime > recordTimeSlots.get(middleNum).getEndTime();
                if (tooLeft) {
                    mininumNum = middleNum + 1;
                }
                boolean tooRight = endTime < recordTimeSlots.get(middleNum).getStartTime();
                if (tooRight) {
                    maxinumNum = middleNum - 1;
                }
                if (!tooLeft && !tooRight) {
                    break;
                }
            }
            // After a miss, if maxinumNum is below zero, both bounds reset to 0, so the first slot
            // is still tested. Any miss not reset by these checks leaves mininumNum above
            // maxinumNum, and the drawing loop makes no pass.
            if (mininumNum > maxinumNum) {
                if (mininumNum > recordTimeSlots.size()) { // 如果在后面未找到，则返回列表中最大的
                    mininumNum = recordTimeSlots.size() - 1;
                    maxinumNum = recordTimeSlots.size() - 1;
                }
                if (maxinumNum < 0) { // 如果在前面未找到，则返回列表中最小的
                    maxinumNum = 0;
                    mininumNum = 0;
                }
            } else {
                // Clamps the bounds to index 0 or more before the list is indexed.
                if (maxinumNum < 0) {/* query buffer timeline in the first,return 0 index */
                    mininumNum = 0;
                    maxinumNum = 0;
                }
                if (mininumNum < 0) {
                    mininumNum = 0;
                }
            }
            // Tests each slot between the current bounds and draws it only if it touches the
            // window. rectRecordBg is reused, so it is drawn only after one of the branches has
            // just set it.
            for (; mininumNum <= maxinumNum; mininumNum++) {
                int index = mininumNum;
                RecordTimeSlot loopSlot = recordTimeSlots.get(index);
                // When TimeUtils.overlaps is true, the whole width below offset is filled.
                // Otherwise, only slot edges that isInRange places inside the window are mapped to
                // pixels, and the far side is clamped to the view edge.
                boolean beContain = TimeUtils.overlaps(loopSlot.getStartTime(), loopSlot.getEndTime(), startTime, endTime);
                boolean isStartIn = TimeUtils.isInRange(loopSlot.getStartTime(), startTime, endTime);
                boolean isEndIn = TimeUtils.isInRange(loopSlot.getEndTime(), startTime, endTime);
                if (beContain) {
                    rectRecordBg.set(0, offset, getWidth(), height);
                } else if (isStartIn && isEndIn) {
                    // A time maps to x by its distance from startTime times
                    // getWidth()/getSlotDuration(). With a 450 px view and a slot starting one
                    // third of getSlotDuration after startTime, x = 150.
                    float startWidth = (float)(loopSlot.getStartTime() - startTime) * getWidth()/TimeUtils.getSlotDuration();
                    float endWidth = (float)(loopSlot.getEndTime() - startTime) * getWidth()/TimeUtils.getSlotDuration();
                    rectRecordBg.set(startWidth, offset, endWidth, height);
                } else if (isStartIn) {
                    float startWidth = (float)(loopSlot.getStartTime() - startTime) * getWidth()/TimeUtils.getSlotDuration();
                    rectRecordBg.set(startWidth, offset, getWidth(), height);
                } else if (isEndIn) {
                    float endWidth = (float)(loopSlot.getEndTime() - startTime) * getWidth()/TimeUtils.getSlotDuration();
                    rectRecordBg.set(0, offset, endWidth, height);
                }

                if (beContain || isStartIn || isEndIn) {
                    // Only the card player type uses the record color. Every other type, including
                    // an unset null, draws record spans in the abnormal color.
                    if (playerType == PlayerType.PLAYER_TYPE_CARD) {
                        canvas.drawRect(rectRecordBg, paintRecordBg);
                    } else {
                        canvas.drawRect(rectRecordBg, paintAbnormalBg);
                    }
                }
            }
        }
    }

    /**
     * draw abnormal area
     *
     * @param canvas
     */
    private void drawAbnormalArea(Canvas canvas) {
        int height = getHeight();
        // Uses the same window and search as drawVideoArea. Because it runs after it, these spans
        // paint over record spans, always in the abnormal color.
        long startTime = getTimeByPosition(0);
        long endTime = getTimeByPosition(30);
        if (isHead) {
            endTime = getTimeByPosition(0);
            startTime = TimeUtils.floorToSlot(scaleStartTime);
        }
        if (CollectionUtils.isNotEmpty(abnormalTimeSlots)) {
            int mininumNum = 0;
            int maxinumNum = abnormalTimeSlots.size() - 1;
            /* binary search index of time line */
            while (mininumNum <= maxinumNum) {
                int middleNum = (mininumNum + maxinumNum) / 2;
                boolean tooLeft = startTime > abnormalTimeSlots.get(middleNum).getEndTime();
                if (tooLeft) {
                    mininumNum = middleNum + 1;
                }
                boolean tooRight = endTime < abnormalTimeSlots.get(middleNum).getStartTime();
                if (tooRight) {
                    maxinumNum = middleNum - 1;
                }
                if (!tooLeft && !tooRight) {
                    break;
                }
            }
            if (mininumNum > maxinumNum) {
                if (mininumNum > abnormalTimeSlots.size()) { // 如果在后面未找到，则返回列表中最大的
                    mininumNum = abnormalTimeSlots.size() - 1;
                    maxinumNum = abnormalTimeSlots.size() - 1;
                }
                if (maxinumNum < 0) { // 如果在前面未找到，则返回列表中最小的
                    maxinumNum = 0;
                    mininumNum = 0;
                }
            } else {
                if (maxinumNum < 0) {/* query buffer timeline in the first,return 0 index */
                    mininumNum = 0;
                    maxinumNum = 0;
                }
                if (mininumNum < 0) {
                    mininumNum = 0;
                }
            }
            for (; mininumNum <= maxinumNum; mininumNum++) {
                int index = mininumNum;
                AbnormalTimeSlot loopSlot = abnormalTimeSlots.get(index);
                boolean beContain = TimeUtils.overlaps(loopSlot.getStartTime(), loopSlot.getEndTime(), startTime, endTime);
                boolean isStartIn = TimeUtils.isInRange(loopSlot.getStartTime(), startTime, endTime);
                boolean isEndIn = TimeUtils.isInRange(loopSlot.getEndTime(), startTime, endTime);
                if (beContain) {
                    rectAbnormalBg.set(0, offset, getWidth(), height);
                    // Each branch draws right after setting the rectangle, so a slot that touches
                    // no branch leaves nothing drawn.
                    canvas.drawRect(rectAbnormalBg, paintAbnormalBg);
                } else if (isStartIn && isEndIn) {
                    float startWidth = (float)(loopSlot.getStartTime() - startTime) * getWidth()/TimeUtils.getSlotDuration();
                    float endWidth = (float)(loopSlot.getEndTime() - startTime) * getWidth()/TimeUtils.getSlotDuration();
                    rectAbnormalBg.set(startWidth, offset, endWidth, height);
                    canvas.drawRect(rectAbnormalBg, paintAbnormalBg);
                } else if (isStartIn) {
                    float startWidth = (float)(loopSlot.getStartTime() - startTime) * getWidth()/TimeUtils.getSlotDuration();
                    rectAbnormalBg.set(startWidth, offset, getWidth(), height);
                    canvas.drawRect(rectAbnormalBg, paintAbnormalBg);
                } else if (isEndIn) {
                    float endWidth = (float)(loopSlot.getEndTime() - startTime) * getWidth()/TimeUtils.getSlotDuration();
                    rectAbnormalBg.set(0, offset, endWidth, height);
                    canvas.drawRect(rectAbnormalBg, paintAbnormalBg);
                }
            }
        }
    }

    /**
     * set start time
     *
     * @param startTime
     */
    public void setScaleStartTime(long startTime) {
        // Every tick time and slot window derives from this value through getTimeByPosition.
        // Setting it does not request a redraw.
        this.scaleStartTime = startTime;
    }

    /**
     * 设置位置
     *
     * @param position
     */
    public void setPosition(int position) {
        // Selects which 30-slot block a non-head segment shows. Position 1 begins at the slot
        // boundary at or after scaleStartTime.
        this.position = position;
    }

    private long getTimeByPosition(int loopIndex) {
        long ceilTime = TimeUtils.ceilToSlot(scaleStartTime);
        // Non-head example: position 2 and loopIndex 5 give ceilTime + 35 slot lengths. Head
        // example: loopIndex 3 gives ceilTime - 3 slot lengths.
        return isHead ? (ceilTime - loopIndex * TimeUtils.getSlotLength()) : (ceilTime + ((position - 1) * 30 + loopIndex) * TimeUtils.getSlotLength());
    }

    public void setLiteScreenMode() {
        // Drops the top band and the date badge. Neither mode setter requests a redraw.
        isFullMode = false;
        offset = 0;
    }

    public void setFullScreenMode() {
        isFullMode = true;
        // Reserves 25 dp above the ruler for the date badge.
        offset = ScreenUtils.dip2px(context, OFFSET);
    }

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        // Changes tick direction, tick count, window and labeling in drawRuler, and the slot
        // window in both area passes.
        isHead = head;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public long getScaleEndTime() {
        return scaleEndTime;
    }

    public void setScaleEndTime(long scaleEndTime) {
        // Read only by footer segments, to size their tick count.
        this.scaleEndTime = scaleEndTime;
    }

    public void setRulerItemWidth(int width) {
        // Takes pixels and overrides the value from initSize. It affects only the head and footer
        // tick spacing.
        this.ritemWidth = width;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public void setPlayerType(PlayerType playerType) {
        // Selects the fill color for record spans in drawVideoArea.
        this.playerType = playerType;
    }
}
