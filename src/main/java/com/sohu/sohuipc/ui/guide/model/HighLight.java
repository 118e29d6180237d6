/*
 * Describes one highlighted area: a target view plus a shape, a corner radius and a padding, set
 * through chained setters after the static factory. getHighLightRect reads the view's current
 * screen position and size, so its numbers only reflect the view once it has been laid out.
 */
package com.sohu.sohuipc.ui.guide.model;

import android.graphics.RectF;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.LogUtils;

/**
 * high light view related info
 */

public class HighLight {
    private View targetView;
    private Shape shape = Shape.RECTANGLE;
    private int padding, radius;

    private HighLight(View targetView) {
        this.targetView = targetView;
    }

    public static HighLight of(View targetView) {
        return new HighLight(targetView);
    }

    public HighLight setShape(Shape shape) {
        this.shape = shape;
        return this;
    }

    public HighLight setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public HighLight setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Half of the larger side of the view; for example, a 200x80 view gives max(100, 40) = 100,
     * and a null target gives 0.
     */
    public int getMaxRadius() {
        return (targetView != null) ? Math.max(targetView.getWidth() / 2, targetView.getHeight() / 2) : 0;
    }

    public RectF getHighLightRect() {
        RectF highLightRect = new RectF();
        int[] location = new int[2];
        // Needs a non-null target view; location receives the view's x and y on screen.
        targetView.getLocationOnScreen(location);
        // Left and top move out by one padding; for example, a view at (50, 100) with padding 10
        // starts at (40, 90).
        highLightRect.left = location[0] - padding;
        highLightRect.top = location[1] - padding;
        highLightRect.right = location[0] + targetView.getWidth() + padding * 2;
        highLightRect.bottom = location[1] + targetView.getHeight() + padding * 2;
        LogUtils.d("HighLight", targetView.getClass().getSimpleName() + "'s location:" + highLightRect);
        return highLightRect;
    }

    public enum Shape {
        CIRCLE, //圆形
        RECTANGLE, //矩形
        OVAL, ROUND_RECTANGLE //圆角矩形
    }
}
