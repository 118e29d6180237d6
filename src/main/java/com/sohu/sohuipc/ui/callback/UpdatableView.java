/*
 * Raw-typed LoadableView plus an update by index and checked flag.
 */
package com.sohu.sohuipc.ui.callback;

public interface UpdatableView extends LoadableView {
    public void updateItem(int newIndex, boolean isChecked);
}
