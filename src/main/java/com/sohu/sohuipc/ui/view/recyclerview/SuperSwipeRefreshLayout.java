/*
 * Turns vertical drags on a wrapped content view into a pull-to-refresh at the top or a
 * push-to-load-more at the bottom, with a header and a footer that slide in with the content.
 * onInterceptTouchEvent claims the gesture as a pull or a push once the finger passes the touch
 * slop. onTouchEvent then moves one shared offset through setOffset, and release either starts the
 * action or animates the offset back to 0. The refreshing and loadingMore flags block new drags
 * until onRefreshComplete or onLoadMoreComplete clears them. onFinishInflate creates the header,
 * footer and info views, so the view methods that use them need inflation to have finished.
 */
package com.sohu.sohuipc.ui.view.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sohu.sohuipc.ui.view.PullFootView;
import com.sohu.sohuipc.ui.view.PullHeadView;

/**
 * Wraps one content view (its single child in the layout, usually a RecyclerView). Pulling down at
 * the top shows a header and, past its height, asks for a refresh; pushing up at the bottom shows
 * a footer and asks for more. Over the content lies an info view for the loading, error and empty
 * states, or a custom view; SuperSwipePresenter drives these states.
 */
public class SuperSwipeRefreshLayout extends FrameLayout implements SuperSwipeContract.SuperSwipeView {

    public interface OnPullRefreshListener {
        void onRefresh();
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Share of the finger movement the content follows.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Drag state of the current gesture; it is set in onInterceptTouchEvent and read by
     * onTouchEvent and release.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_PULL = 1;
    private static final int DRAG_PUSH = 2;

    /**
     * Null when the layout has no child, which is why the content checks below test it first.
     */
    private View target;
    private PullHeadView headView;
    private PullFootView footView;
    private FrameLayout infoLayout;
    private DefaultErrorMaskView infoView;
    private View customView;

    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    private SuperSwipePresenter presenter;

    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    /**
     * While either flag is set, onInterceptTouchEvent claims no drag, so the content gets all
     * touches until the matching complete call.
     */
    private boolean refreshing;
    private boolean loadingMore;

    private int touchSlop;
    /**
     * Y of the finger at ACTION_DOWN, moved by one touch slop when a drag is claimed, so the
     * offset counts from the point where dragging began.
     */
    private float initialY;
    private int dragMode = DRAG_NONE;
    /**
     * Current content offset in pixels: positive pulled down, negative pushed up.
     */
    private float offset;
    /**
     * Only one animator runs at a time; animateOffsetTo cancels the previous one so two never
     * write the offset.
     */
    private ValueAnimator offsetAnimator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The child from the layout becomes the content; header, footer and info view go above it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This must run before the addView calls, because afterwards index 0 would still be the
        // content but nothing else is checked.
        target = getChildAt(0);
        Context context = getContext();
        headView = new PullHeadView(context);
        // Later children draw above earlier ones, so the header, the footer and finally the info
        // layout all cover the content.
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        footView = new PullFootView(context);
        addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // INVISIBLE, not GONE, keeps the header and footer laid out, so getHeight() gives the real
        // height that the thresholds and translations use.
        headView.setVisibility(INVISIBLE);
        footView.setVisibility(INVISIBLE);
        infoLayout = new FrameLayout(context);
        infoView = new DefaultErrorMaskView(context);
        infoLayout.addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(infoLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Stays hidden until showInfoView is called.
        infoLayout.setVisibility(GONE);
    }

    public void setPresenter(SuperSwipePresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    /**
     * Taps on the retry button of the error state.
     */
    public void setRetryClickListener(View.OnClickListener listener) {
        // infoView is created in onFinishInflate, so calling this before inflation fails on null.
        infoView.setOnRetryClickListener(listener);
    }

    /**
     * Taps on the text of the empty state.
     */
    public void setEmptyCLickListener(View.OnClickListener listener) {
        infoView.setOnEmptyClickListener(listener);
    }

    public void setInfoViewBackgroundColor(int color) {
        infoLayout.setBackgroundColor(color);
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    @Override
    public void showContentView() {
        if (target != null) {
            target.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideContentView() {
        if (target != null) {
            target.setVisibility(GONE);
        }
    }

    @Override
    public void showInfoView() {
        infoLayout.setVisibility(VISIBLE);
    }

    @Override
    public void hideInfoView() {
        infoView.setVisibleGone();
        infoLayout.setVisibility(GONE);
    }

    /**
     * Takes a custom view out before a default state is shown.
     */
    private void removeCustomView() {
        if (customView != null) {
            infoLayout.removeView(customView);
            customView = null;
        }
    }

    @Override
    public void showDefaultLoadingView(int title) {
        removeCustomView();
        infoView.setLoadingStatus(title);
    }

    @Override
    public void showDefaultLoadingView(String title) {
        removeCustomView();
        infoView.setLoadingStatus(title);
    }

    @Override
    public void showDefaultErrorView(int defaultIconResId, int title, int subTitle, int buttonText) {
        removeCustomView();
        infoView.setIconResId(defaultIconResId);
        infoView.setErrorStatus(title, subTitle, buttonText);
    }

    @Override
    public void showDefaultErrorView(int defaultIconResId, String title, String subTitle, String buttonText) {
        removeCustomView();
        infoView.setIconResId(defaultIconResId);
        infoView.setErrorStatus(title, subTitle, buttonText);
    }

    @Override
    public void showDefaultEmptyView(int defaultIconResId, int title, int subTitle) {
        removeCustomView();
        infoView.setIconResId(defaultIconResId);
        infoView.setEmptyStatus(title, subTitle);
    }

    @Override
    public void showDefaultEmptyView(int defaultIconResId, String title, String subTitle) {
        removeCustomView();
        infoView.setIconResId(defaultIconResId);
        infoView.setEmptyStatus(title, subTitle);
    }

    @Override
    public void showCustomView(View view) {
        // Hides the default view whether or not the custom view changes; passing the view already
        // shown keeps it without re-adding it.
        infoView.setVisibleGone();
        if (customView != view) {
            removeCustomView();
            // A view can have only one parent, and addView throws if it still has one, so the view
            // is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            infoLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            customView = view;
        }
    }

    /**
     * Ends a load-more; false also stops further load-more until it is enabled again.
     */
    @Override
    public void onLoadMoreComplete(boolean loadMoreEnabled) {
        // The flag changes even when no load-more is running, so false stops the next push before
        // it starts.
        loadMoreEnable = loadMoreEnabled;
        // Only a running load-more resets the footer and slides the content back; a repeated call
        // changes nothing else.
        if (loadingMore) {
            loadingMore = false;
            footView.showInitState();
            animateOffsetTo(0);
        }
    }

    @Override
    public void onRefreshComplete() {
        // A second call, or a call with no refresh running, does nothing.
        if (refreshing) {
            refreshing = false;
            headView.showInitState();
            animateOffsetTo(0);
        }
    }

    /**
     * Shows the header spinning without asking the listener, for a refresh started elsewhere.
     */
    @Override
    public void onRefreshStart() {
        if (!refreshing) {
            refreshing = true;
            headView.setVisibility(VISIBLE);
            headView.showRefreshingState();
            // Rests the content at the header height, the same place a released pull leaves it.
            animateOffsetTo(headView.getHeight());
        }
    }

    private boolean canChildScrollUp() {
        // canScrollVertically(-1) is true while the content can still scroll towards its top; a
        // pull is only claimed when it cannot.
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return target != null && target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Hidden content, for example while the info view covers it, and a running refresh or
        // load-more both leave the touches to the content.
        if (target == null || target.getVisibility() != VISIBLE || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved down. The pull test comes first, so it wins
                // when both would match. Example: slop 16, down at 100, move to 120 gives dy 20,
                // so initialY becomes 116. The first offset is then (120 - 116) × 0.5 = 2 px
                // rather than a jump of 10.
                float dy = ev.getY() - initialY;
                if (dy > touchSlop && refreshEnable && pullRefreshListener != null && !canChildScrollUp()) {
                    dragMode = DRAG_PULL;
                    initialY += touchSlop;
                } else if (-dy > touchSlop && loadMoreEnable && pushLoadMoreListener != null && !canChildScrollDown()) {
                    dragMode = DRAG_PUSH;
                    initialY -= touchSlop;
                }
                break;
            default:
                // Up, cancel and other actions drop any drag that was not claimed.
                dragMode = DRAG_NONE;
                break;
        }
        // Returning true takes the rest of the gesture from the content, which receives
        // ACTION_CANCEL.
        return dragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragMode == DRAG_NONE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamping keeps a pull at 0 or more and a push at 0 or less, so moving the finger
                // back past the start does not flip direction. Example: initialY 116, finger at
                // 316 gives an offset of 100.
                float moved = (ev.getY() - initialY) * DRAG_RATE;
                setOffset(dragMode == DRAG_PULL ? Math.max(0, moved) : Math.min(0, moved));
                if (dragMode == DRAG_PULL) {
                    // Passes whether the offset has reached the header height, the same threshold
                    // release uses; the footer is always passed false.
                    headView.showPullState(offset >= headView.getHeight());
                } else {
                    footView.showPullState(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // release reads dragMode, so the mode is cleared only after it.
                release();
                dragMode = DRAG_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Past the header (or footer) height a refresh (or load-more) starts; otherwise the content
     * slides back.
     */
    private void release() {
        // The listeners cannot be null here, because onInterceptTouchEvent claims a pull or push
        // only when the matching listener is set. The flag is set before the callback, so a
        // listener that completes at once ends the refresh cleanly. With DRAG_RATE 0.5 the finger
        // must travel twice the header height beyond the slop.
        if (dragMode == DRAG_PULL && offset >= headView.getHeight()) {
            refreshing = true;
            headView.showRefreshingState();
            animateOffsetTo(headView.getHeight());
            pullRefreshListener.onRefresh();
        } else if (dragMode == DRAG_PUSH && -offset >= footView.getHeight()) {
            loadingMore = true;
            footView.setVisibility(VISIBLE);
            footView.showRefreshingState();
            animateOffsetTo(-footView.getHeight());
            pushLoadMoreListener.onLoadMore();
        } else {
            animateOffsetTo(0);
        }
    }

    /**
     * Moves the content and brings the header in from the top, or the footer from the bottom.
     */
    private void setOffset(float value) {
        // The header sits just above the content and the footer just below it. Example: with a
        // header 80 px high and an offset of 30, the header is translated to -50, so 30 px of it
        // show. At an offset of 0 both are fully hidden and INVISIBLE.
        offset = value;
        if (target != null) {
            target.setTranslationY(value);
        }
        headView.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        headView.setTranslationY(value - headView.getHeight());
        footView.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
        footView.setTranslationY(footView.getHeight() + value);
    }

    private void animateOffsetTo(float to) {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        // Starts from the current offset, so a drag or an earlier animation that was cut off
        // continues without a jump.
        offsetAnimator = ValueAnimator.ofFloat(offset, to);
        offsetAnimator.setDuration(200);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Goes through setOffset so the header and footer visibility follow; ending at 0
                // leaves both INVISIBLE.
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        offsetAnimator.start();
    }
}
