package com.sohu.sohuipc.ui.view.timepickerview;

/**
 * Called when a wheel settles on a new item, so a linked wheel can follow.
 */
public interface LinkageListener {

    void onLinkageChanged(int index);
}
