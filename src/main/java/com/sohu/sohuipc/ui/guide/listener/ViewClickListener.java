package com.sohu.sohuipc.ui.guide.listener;

import android.view.View;

/**
 * Click callback for a view of the guide layout.
 */
public interface ViewClickListener {
	/**
	 * @param v View
	 */
	void onClick(View v);
}
