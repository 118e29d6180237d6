package com.sohu.sohuipc.ui.view;

import android.view.View;

/**
 * Touch callback of the views in this package; it is a View.OnTouchListener, so an implementer
 * can be passed to setOnTouchListener.
 */
public interface OnTouchListener extends View.OnTouchListener {
}
