/*
 * Adds refresh-error and tip callbacks to a LoadableView of ColumnCameraItem.
 */
package com.sohu.sohuipc.ui.callback;

import com.sohu.sohuipc.model.ColumnCameraItem;
import com.sohu.sohuipc.model.TipModel;

public interface ColumnCameraView extends LoadableView<ColumnCameraItem> {

    public void showRefreshErrorView(int statuCode);

    public void showTip(TipModel item);

}
