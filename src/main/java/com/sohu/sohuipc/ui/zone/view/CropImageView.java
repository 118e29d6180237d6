/*
 * Shows a fetched snapshot and lets the user place a rectangular zone on it by touch. loadImage
 * fetches the picture and hands it to the UI thread, where the listener hears whether it arrived;
 * setSize and getZoneModel convert between DetectZoneModel and the zone, which is held in shares
 * of the picture. onDraw and onTouchEvent both start with updateImageRect, which maps the picture
 * and the box to view pixels, so with no picture no overlay is drawn and nothing is dragged. A
 * press picks a corner or the whole box into dragMode, and each move turns the finger's pixel
 * delta into shares for drag, which clamps them.
 */
package com.sohu.sohuipc.ui.zone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.sohu.sohuipc.model.DetectZoneModel;
import com.sohu.sohuipc.ui.activity.ZoneSelectActivity;

/**
 * Camera snapshot with a dashed detection box over it. The box is moved by dragging inside it
 * and resized by dragging a corner. It is kept as shares (0 to 1) of the picture, so it fits any
 * screen size.
 */
public class CropImageView extends ImageView {

    /**
     * Smallest width and height of the box as a share of the picture: with a 400 px wide picture
     * the box stays at least 40 px wide.
     */
    private static final float MIN_SHARE = 0.1f;

    private Bitmap cornerBitmap;
    /**
     * The copy the view shows, held so release can recycle it.
     */
    private Bitmap shotBitmap;
    private ZoneSelectActivity.ShotStateListener imageListener;
    /**
     * The box as shares of the picture: left, top, right, bottom.
     */
    private final RectF zone = new RectF(0.25f, 0.25f, 0.75f, 0.75f);

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * The picture's on-screen rectangle in view pixels; boxRect below is the box in the same
     * pixels, and updateImageRect recomputes both before each draw and touch.
     */
    private final RectF imageRect = new RectF();
    private final RectF boxRect = new RectF();
    private final Path borderPath = new Path();
    /**
     * Half the side, in pixels, of the square around each corner that grabs it.
     */
    private int touchSlop;
    /**
     * -1 no drag, 0 to 3 a corner (left-top, right-top, right-bottom, left-bottom), 4 a move.
     */
    private int dragMode = -1;
    /**
     * Position of the last handled touch; each move is measured from it, so a drag adds up step by
     * step.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and turned into pixels, so the grab area, stroke and dashes have
        // the same physical size on any density.
        touchSlop = ScreenUtils.dip2px(context, 24.0F);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ScreenUtils.dip2px(context, 1.0F));
        borderPaint.setColor(0xFFEE9861);
        borderPaint.setPathEffect(new DashPathEffect(new float[]{ScreenUtils.dip2px(context, 4.0F),
                ScreenUtils.dip2px(context, 3.0F)}, 0));
        shadePaint.setColor(0x66000000);
    }

    public void setCropOverlayCornerBitmap(Bitmap bitmap) {
        cornerBitmap = bitmap;
        invalidate();
    }

    public void setImageListener(ZoneSelectActivity.ShotStateListener listener) {
        imageListener = listener;
    }

    /**
     * Places the box from a saved zone; null or an empty zone keeps the box as it is.
     */
    public void setSize(DetectZoneModel model) {
        if (model == null || model.getDetect_w() <= 0 || model.getDetect_h() <= 0) {
            return;
        }
        // The model gives origin and size while the zone keeps edges: x 0.1 and w 0.5 give left
        // 0.1 and right 0.6.
        zone.set(model.getDetect_x(), model.getDetect_y(),
                model.getDetect_x() + model.getDetect_w(), model.getDetect_y() + model.getDetect_h());
        invalidate();
    }

    /**
     * The box as x, y, width and height shares of the picture.
     */
    public DetectZoneModel getZoneModel() {
        // The reverse of setSize: a zone from 0.25 to 0.75 gives x 0.25 and width 0.5.
        DetectZoneModel model = new DetectZoneModel();
        model.setDetect_x(zone.left);
        model.setDetect_y(zone.top);
        model.setDetect_w(zone.width());
        model.setDetect_h(zone.height());
        return model;
    }

    /**
     * Fetches the snapshot and shows it; the listener hears onShotReady, or onShotTimeout when the
     * fetch fails.
     */
    public void loadImage(String url) {
        ImageRequestManager.getInstance().startImageRequest(url, new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline recycles its bitmap after this call, so a copy is kept.
                final Bitmap copy = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
                // post runs this step on the UI thread, where the view and the listener are
                // touched; a null copy counts as a failed fetch.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (copy == null) {
                            notifyTimeout();
                            return;
                        }
                        shotBitmap = copy;
                        setImageBitmap(copy);
                        if (imageListener != null) {
                            imageListener.onShotReady();
                        }
                    }
                });
            }

            @Override
            protected void onFailureImpl(DataSource dataSource) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        notifyTimeout();
                    }
                });
            }
        });
    }

    private void notifyTimeout() {
        if (imageListener != null) {
            imageListener.onShotTimeout();
        }
    }

    public void release() {
        // With the listener cleared first, results that arrive later no longer reach it.
        imageListener = null;
        // The view lets go of the bitmap before it is recycled, so it is not drawn after
        // recycling.
        setImageDrawable(null);
        if (shotBitmap != null) {
            shotBitmap.recycle();
            shotBitmap = null;
        }
    }

    /**
     * Where the picture is drawn in this view, or false while there is none.
     */
    private boolean updateImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return false;
        }
        Rect bounds = drawable.getBounds();
        imageRect.set(bounds);
        // The image matrix holds the scale and offset of the scale type, mapping the drawable
        // bounds to where the picture appears inside the padding; adding the padding gives view
        // coordinates, the same ones touch events use.
        getImageMatrix().mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        // Shares become pixels: with the picture from x 100 to 500, a left share of 0.25 puts the
        // box edge at 100 + 0.25 × 400 = 200.
        boxRect.set(imageRect.left + zone.left * imageRect.width(), imageRect.top + zone.top * imageRect.height(),
                imageRect.left + zone.right * imageRect.width(), imageRect.top + zone.bottom * imageRect.height());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateImageRect()) {
            return;
        }
        canvas.save();
        // Clipping out the box shades only the picture around it; save and restore keep this clip
        // from cutting the border and corners drawn next.
        canvas.clipRect(boxRect, Region.Op.DIFFERENCE);
        canvas.drawRect(imageRect, shadePaint);
        canvas.restore();
        borderPath.reset();
        borderPath.addRect(boxRect, Path.Direction.CW);
        canvas.drawPath(borderPath, borderPaint);
        if (cornerBitmap != null) {
            // Each corner image is offset by half its width on both axes, so its center sits on
            // the corner.
            float half = cornerBitmap.getWidth() / 2f;
            for (int i = 0; i < 4; i++) {
                canvas.drawBitmap(cornerBitmap, cornerX(i) - half, cornerY(i) - half, null);
            }
        }
    }

    private float cornerX(int corner) {
        // Corners 0 and 3 lie on the left edge, 1 and 2 on the right.
        return corner == 0 || corner == 3 ? boxRect.left : boxRect.right;
    }

    private float cornerY(int corner) {
        // Corners 0 and 1 lie on the top edge, 2 and 3 on the bottom.
        return corner < 2 ? boxRect.top : boxRect.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!updateImageRect()) {
            // Without a picture the touch is not consumed and passes on.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = -1;
                // Corners are tested before the inside, so a press near a corner resizes even when
                // it is also inside the box.
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - cornerX(i)) < touchSlop && Math.abs(y - cornerY(i)) < touchSlop) {
                        dragMode = i;
                        break;
                    }
                }
                if (dragMode < 0 && boxRect.contains(x, y)) {
                    dragMode = 4;
                }
                lastX = x;
                lastY = y;
                // Returning false when nothing was hit gives up the gesture, so its later events
                // do not come here.
                return dragMode >= 0;
            case MotionEvent.ACTION_MOVE:
                // Pixel deltas become shares of the picture: with a 400 px wide picture, a 40 px
                // move gives dx 0.1.
                drag((x - lastX) / imageRect.width(), (y - lastY) / imageRect.height());
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Lift, cancel and every other action end the drag.
                dragMode = -1;
                return true;
        }
    }

    /**
     * Moves the box or one corner by shares of the picture, keeping the box inside the picture
     * and at least MIN_SHARE wide and high.
     */
    private void drag(float dx, float dy) {
        if (dragMode == 4) {
            // A move is clamped so no edge leaves the picture, which keeps the size: left 0.25,
            // right 0.75 and dx 0.4 give dx 0.25, placing the box from 0.5 to 1.
            dx = Math.max(-zone.left, Math.min(1 - zone.right, dx));
            dy = Math.max(-zone.top, Math.min(1 - zone.bottom, dy));
            zone.offset(dx, dy);
            return;
        }
        if (dragMode == 0 || dragMode == 3) {
            // Corners 0 and 3 move the left edge, kept between 0 and the right edge less
            // MIN_SHARE: with right at 0.75, a left of 0.7 is cut to 0.65.
            zone.left = Math.max(0, Math.min(zone.right - MIN_SHARE, zone.left + dx));
        } else {
            zone.right = Math.min(1, Math.max(zone.left + MIN_SHARE, zone.right + dx));
        }
        // Corners 0 and 1 move the top edge, 2 and 3 the bottom, under the same limits.
        if (dragMode < 2) {
            zone.top = Math.max(0, Math.min(zone.bottom - MIN_SHARE, zone.top + dy));
        } else {
            zone.bottom = Math.min(1, Math.max(zone.top + MIN_SHARE, zone.bottom + dy));
        }
    }
}
