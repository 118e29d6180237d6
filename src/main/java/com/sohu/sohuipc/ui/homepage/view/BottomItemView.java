/*
 * A clickable, centred tab item that inflates bottom_item_view into itself and keeps a reference
 * to its tv_bottom_view TextView. buildUI then sets that TextView's text and places the drawable
 * above it, returning the same view so a caller can create and add it in one expression.
 */
package com.sohu.sohuipc.ui.homepage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.sohuipc.R;

/**
 * BottomNavigationView 的 BottomItem
 * 由 Icon 和文字 组成
 */

public class BottomItemView extends LinearLayout {

    private TextView textView;

    public BottomItemView(Context context) {
        super(context);
        initView();
    }

    public BottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // All three constructors call this, so textView is set however the view is created and
        // buildUI can use it right away.
        inflate(getContext(), R.layout.bottom_item_view, this);
        setGravity(Gravity.CENTER);
        setClickable(true);
        textView = (TextView) findViewById(R.id.tv_bottom_view);
    }

    public BottomItemView buildUI(int titleID, int drawableID) {
        textView.setText(titleID);
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableID);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        return this;
    }

}
