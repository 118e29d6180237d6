package com.sohu.sohuipc.ui.guide.listener;

/**
 * Callback for a selected guide page.
 */
public interface PageSelectListener {
    /**
     * Called with the index of the page that has just become selected.
     */
    void onPageSelected(int position);
}
