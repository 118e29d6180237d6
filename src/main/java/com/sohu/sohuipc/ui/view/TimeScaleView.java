/*
 * Wraps a ruler view and a cursor view, inflated from one layout, into a single timeline control
 * for recorded video. Callers push record slots, abnormal slots and playback timestamps down to
 * the ruler. The ruler reports back through TimeScaleListener: time changes update the cursor's
 * date label, and the scroll, fling and settle events go unchanged to the one StopScrollListener
 * the caller registered. Screen-mode switches resize the control and tell both children whether to
 * show the date, and a loading indicator is toggled on its own with a rotation animation.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.AbnormalTimeSlot;
import com.sohu.sohuipc.model.RecordTimeSlot;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.ui.viewinterface.BaseViewInterface;
import com.sohu.sohuipc.system.TimeUtils;

import java.util.List;

public class TimeScaleView extends RelativeLayout implements BaseViewInterface {
    private static final String TAG = "TimeScaleView";
    /**
     * Heights are in dp and are converted to pixels with ScreenUtils.dip2px when a screen mode is
     * applied.
     */
    private static final int HEIGHT_FULL_SCREEN = 95;
    private static final int HEIGHT_HALF_SCREEN = 70;

    private Context context;

    private RulerView rulerView;
    private CursorView cursorView;
    private View container;
    private View loadView;

    /**
     * Holds a single listener, and a new call to setStopScrollListener replaces it; while it is
     * null the forwarded ruler events are dropped.
     */
    private StopScrollListener stopScrollListener;


    public TimeScaleView(Context context) {
        this(context, null);
    }

    public TimeScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The one- and two-argument constructors both chain into the three-argument one, so this runs
     * exactly once for each instance.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.vw_time_scale, this);
        findView();
    }

    private void findView() {
        container = findViewById(R.id.container);
        rulerView = (RulerView) findViewById(R.id.ruler_view);
        cursorView = (CursorView) findViewById(R.id.cursor_view);
        loadView = findViewById(R.id.load_view);
        // onTimeChanged is handled here to refresh the cursor's date, and every other callback is
        // passed straight through to stopScrollListener when one is set.
        rulerView.setTimeScaleListener(new TimeScaleListener() {
            @Override
            public void onTimeChanged(long timeMillis) {
                updateCursor(timeMillis);
            }

            @Override
            public void onScrollStop(long timeMillis) {
                if (stopScrollListener != null) {
                    stopScrollListener.onScrollStop(timeMillis);
                }
            }

            @Override
            public void onScrollStart() {
                if (stopScrollListener != null) {
                    stopScrollListener.onScrollStart();
                }
            }

            @Override
            public void onScrollEnd() {
                if (stopScrollListener != null) {
                    stopScrollListener.onScrollEnd();
                }
            }

            @Override
            public void onFling() {
                if (stopScrollListener != null) {
                    stopScrollListener.onFling();
                }
            }

            @Override
            public void onSettle() {
                if (stopScrollListener != null) {
                    stopScrollListener.onSettle();
                }
            }
        });
    }

    /**
     * Resizes the inner container, not this view, to full width and 70dp, while setFullScreenMode
     * resizes this view itself. The cast requires the container's layout params to be
     * RelativeLayout params.
     */
    public void setLiteScreenMode() {
        RelativeLayout.LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils.dip2px(context, HEIGHT_HALF_SCREEN);
        container.setLayoutParams(params);
        if (cursorView != null) {
            cursorView.showDate(false);
        }
        if (rulerView != null) {
            rulerView.setLiteScreenMode();
        }
    }

    public void setFullScreenMode() {
        // Uses this view's own layout params, so the view must already have RelativeLayout params
        // from its parent before this call, or the cast fails.
        RelativeLayout.LayoutParams params = (LayoutParams) this.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils.dip2px(context, HEIGHT_FULL_SCREEN);
        this.setLayoutParams(params);
        if (cursorView != null) {
            cursorView.showDate(true);
        }
        if (rulerView != null) {
            rulerView.setFullScreenMode();
        }
    }

    /**
     * 设置录像的时间刻度
     */
    public void setRecordData(List<RecordTimeSlot> recordTimeSlotList) {
        rulerView.setRecordSlot(recordTimeSlotList);
    }

    public void updateScalePosition(long timestamp) {
        rulerView.updateCurrentTimeMillis(timestamp);
    }

    public void changeScaleProgress(long timestamp) {
        rulerView.updateProgress(timestamp);
    }

    /**
     * 刷新时间刻度的位置
     */
    public void refreshScalePosition() {
        rulerView.updateCenterLinePostiton();
    }

    /**
     * 设置异常的时间刻度
     *
     * @param abnormalTimeSlotList 异常点 list
     */
    public void setAbnormalData(List<AbnormalTimeSlot> abnormalTimeSlotList) {
        rulerView.setAbnormalSlot(abnormalTimeSlotList);
    }

    public void resetData(PlayerType playerType) {
        rulerView.resetData(playerType);
    }

    /**
     * Returns 0 when the ruler was never bound.
     */
    public long getCurrentTime() {
        if (rulerView != null) {
            return rulerView.getCurrentTime();
        }
        return 0l;
    }

    /**
     * Makes the loader visible and then starts a fresh rotation; hideLoad clears that animation
     * before hiding the view.
     */
    public void showLoad() {
        ViewUtils.setVisibility(loadView , View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.anim_time_load);
        loadView.startAnimation(rotate);
    }

    public void hideLoad() {
        loadView.clearAnimation();
        ViewUtils.setVisibility(loadView , View.GONE);
    }

    public void setStopScrollListener(StopScrollListener l) {
        stopScrollListener = l;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (rulerView != null) {
            rulerView.changeOrientation();
        }
    }

    /**
     * Formats both now and the given time with the same TimeUtils.formatDate, and shows the
     * localized "today" label when the two strings match, otherwise the formatted date itself.
     */
    private void updateCursor(long timeMillis) {
        String today = TimeUtils.formatDate(System.currentTimeMillis());
        String date = TimeUtils.formatDate(timeMillis);
        if (cursorView != null) {
            if (StringUtils.isEqual(today, date)) {
                cursorView.updateDate(context.getString(R.string.today));
            } else {
                cursorView.updateDate(date);
            }
        }
    }


    /**
     * Callbacks the host receives, in the form forwarded from the ruler's TimeScaleListener minus
     * onTimeChanged.
     */
    public interface StopScrollListener {
        void onScrollStart();

        void onScrollStop(long timeMillis);

        void onScrollEnd();

        void onFling();

        void onSettle();
    }

    /**
     * Contract the ruler uses to report scrolling and time changes back to this view.
     */
    public interface TimeScaleListener {
        void onScrollStart();

        void onTimeChanged(long timeMillis);

        void onScrollEnd();

        void onScrollStop(long timeMillis);

        void onFling();

        void onSettle();
    }

}
