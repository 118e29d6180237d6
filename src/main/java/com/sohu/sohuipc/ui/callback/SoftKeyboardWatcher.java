/*
 * Reports soft keyboard show and hide by tracking the window's visible display height from a
 * global layout listener on the decor view. A drop of over 200 pixels from the stored height
 * reports a show with that difference; a rise of over 200 reports a hide. attach builds a watcher
 * and sets its listener together.
 */
package com.sohu.sohuipc.ui.callback;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 检测软键盘是否弹出
 * 
 */
public class SoftKeyboardWatcher {

    private View decorView;

    private OnSoftKeyBoardChangeListener listener;

    /**
     * Last visible frame height in pixels; zero means not yet measured, so the first layout only
     * records it.
     */
    private int visibleHeight;

    /**
     * 键盘状态监听器
     */
    public interface OnSoftKeyBoardChangeListener {
        public void onKeyboardHidden(int height);

        public void onKeyboardShown(int height);
    }

    public SoftKeyboardWatcher(Activity activity) {

        this.decorView = activity.getWindow().getDecorView();

        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int visibleHeightNow = r.height();
                if (visibleHeight == 0) {
                    visibleHeight = visibleHeightNow;
                } else {
                    if (visibleHeight != visibleHeightNow) {
                        // Example: a height of 1800 falling to 1000 is a drop of 800, so
                        // onKeyboardShown(800) fires.
                        if (visibleHeight - visibleHeightNow > 200) {
                            // The listener is set only after the constructor registers this
                            // callback, so an early layout may find it null.
                            if (listener != null) {
                                listener.onKeyboardShown(visibleHeight - visibleHeightNow);
                            }
                            // Stored only when the threshold is passed, so smaller changes are
                            // measured against the older height and can add up.
                            visibleHeight = visibleHeightNow;
                            return;
                        }
                        if (visibleHeightNow - visibleHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden(visibleHeightNow - visibleHeight);
                            }
                            visibleHeight = visibleHeightNow;
                            return;
                        }
                    }
                }
            }
        });
    }

    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {

        new SoftKeyboardWatcher(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {

        this.listener = listener;
    }
}
