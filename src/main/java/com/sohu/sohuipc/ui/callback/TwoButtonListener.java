/*
 * Click callbacks for a first and a second button.
 */
package com.sohu.sohuipc.ui.callback;

public interface TwoButtonListener {

    void onFirstBtnClick();

    void onSecondBtnClick();
}
