/*
 * LoadableView of DelaySetModel plus an update by index and checked flag.
 */
package com.sohu.sohuipc.ui.callback;

import com.sohu.sohuipc.model.DelaySetModel;

public interface DelaySetView extends LoadableView<DelaySetModel> {

    public void updateItem(int newIndex, boolean isChecked);
}
