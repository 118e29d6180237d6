/*
 * Close callback plus two updateItem overloads keyed by a status int.
 */
package com.sohu.sohuipc.ui.callback;

public interface ItemView {
    public void closeView(boolean closed);

    public void updateItem(int statu, boolean isVisible);

    public void updateItem(int statu, Object... objects);
}
