/*
 * Shows or updates a dialog from an item; reports failure and timeout.
 */
package com.sohu.sohuipc.ui.callback;

public interface DialogView<T> {

    void showDialog(T item);

    void showFailure();

    void showTimeOut();

    void updateDialog(T item);

}
