/*
 * Empty TwoButtonListener implementation, so subclasses override only the click they need.
 */
package com.sohu.sohuipc.ui.callback;

public abstract class TwoButtonAdapter implements TwoButtonListener {

    @Override
    public void onFirstBtnClick() {

    }

    @Override
    public void onSecondBtnClick() {

    }
}
