/*
 * Callback that BottomNavigationView fires with a tapped item's index and view.
 */
package com.sohu.sohuipc.ui.homepage.view;

import android.view.View;

public interface BottomNavigationSwitchListener {
    void onSwitch(int index, View view);
}
