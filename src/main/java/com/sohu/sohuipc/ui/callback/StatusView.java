/*
 * Shows a normal view, or an abnormal one with status and text.
 */
package com.sohu.sohuipc.ui.callback;

public interface StatusView {
    public void showNormalView();

    public void showUnNormalView(int statu, String text);
}
