/*
 * Lays out three BottomItemView tabs side by side at equal width and, through TabProvider,
 * supplies the fragment, tag and count for each position. build() creates the items from the
 * parallel titles and drawables arrays and wires each click to the switch listener with that
 * item's index. select(position) sets the selected flag on one item and its whole subtree and
 * clears it on the rest. Index 0 is the camera tab, 1 news and 2 my, both in the arrays and in
 * onCreateFragment.
 */
package com.sohu.sohuipc.ui.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.fragment.BaseFragment;
import com.sohu.sohuipc.ui.homepage.contract.TabProvider;
import com.sohu.sohuipc.ui.homepage.navigation.fragment.CameraFragment;
import com.sohu.sohuipc.ui.homepage.navigation.fragment.MyFragment;
import com.sohu.sohuipc.ui.homepage.navigation.fragment.NewsFragment;

/**
 * 包含三个 BottomItem
 * 提供 BottomItemView 的展示和选中状态
 */

public class BottomNavigationView extends ViewGroup implements TabProvider {

    private Paint paint;

    private BottomNavigationSwitchListener onBottomNavigationSwitchListener;

    private final int[] titles = new int[]{
            R.string.bottom_tab_text_camera,
            R.string.bottom_tab_text_news,
            R.string.bottom_tab_text_my,
    };

    private final int[] drawables = new int[]{
            R.drawable.bottom_tab_bg_camera,
            R.drawable.bottom_tab_bg_news,
            R.drawable.bottom_tab_bg_my,
    };

    public static final int ITEM_SIZE = 3;

    public BottomNavigationView(Context context) {
        super(context);
        build();
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build();
    }

    public void setOnBottomNavigationSwitchListener(BottomNavigationSwitchListener onBottomNavigationSwitchListener) {
        this.onBottomNavigationSwitchListener = onBottomNavigationSwitchListener;
    }

    private void build() {
        for (int i = 0; i < ITEM_SIZE; i++) {
            BottomItemView bottomItemView = new BottomItemView(getContext());
            addView(bottomItemView.buildUI(titles[i], drawables[i]));

            // Copied into a final local so that each listener reports its own index and not the
            // loop variable.
            final int itemIndex = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive before a listener is set are ignored.
                    if (null != onBottomNavigationSwitchListener) {
                        onBottomNavigationSwitchListener.onSwitch(itemIndex, v);
                    }
                }
            });
        }
        paint = new Paint();
        paint.setColor(Color.parseColor("#000000"));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
    }


    /**
     * Recurses into nested ViewGroups so every descendant, not just the item container, gets the
     * same selected flag.
     */
    private void selectChild(View view, boolean selected) {
        if (view instanceof ViewGroup) {
            ViewGroup tabContainer = (ViewGroup) view;
            tabContainer.setSelected(selected);
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                selectChild(tabContainer.getChildAt(i), selected);
            }
        } else {
            view.setSelected(selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured at exactly one third of the available width, with the parent's
        // height spec passed on unchanged; for example, a 1080 px spec gives 360 px per item.
        // super.onMeasure sets this view's own size.
        int width = MeasureSpec.getSize(widthMeasureSpec) / ITEM_SIZE;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        int count = getChildCount();
        for(int x = 0; x < count; x++) {
            View child = getChildAt(x);
            // Children are placed left to right at x * w, where w is a third of this view's width;
            // at 1080 wide, item 1 spans 360 to 720. Integer division can leave up to two pixels
            // unused at the right edge (1081 wide still gives w = 360). Every child fills this
            // view's measured height.
            int w = (i2 - i) / ITEM_SIZE;
            child.layout(x * w,0,(x + 1) * w,getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }


    @Override
    public BaseFragment onCreateFragment(int position) {
        // Positions outside 0-2 fall through to default and return null.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CameraFragment();
                break;
            case 1:
                fragment = new NewsFragment();
                break;
            case 2:
                fragment = new MyFragment();
                break;
            default:
                break;
        }
        return fragment;
    }


    @Override
    public String getFragmentTag(int position) {
        // The tab's title string doubles as its fragment tag, so position must be 0-2 or the array
        // read throws.
        String tag = getResources().getString(titles[position]);
        return tag;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == position) {
                selectChild(child, true);
            } else {
                selectChild(child, false);
            }
        }
    }

    @Override
    public BottomItemView getCurrentTabView(int currentItem) {
        // Returns null for an index with no child; the cast holds for the children added in
        // build(), which are all BottomItemView.
        return (BottomItemView) getChildAt(currentItem);
    }
}
