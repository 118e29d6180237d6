/*
 * Shows a toast from a resource id or from a string.
 */
package com.sohu.sohuipc.ui.callback;

public interface ToastView {
    public void toast(int resId);

    public void toast(String text);
}
