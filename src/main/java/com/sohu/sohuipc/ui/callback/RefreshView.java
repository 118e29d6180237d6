/*
 * Raw-typed LoadableView plus refreshView taking a status code.
 */
package com.sohu.sohuipc.ui.callback;

public interface RefreshView extends LoadableView {

    public void refreshView(int statuCode);
}
