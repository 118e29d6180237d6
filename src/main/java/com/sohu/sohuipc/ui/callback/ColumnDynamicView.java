/*
 * A LoadableView of ColumnDynamicItem that also appends, removes and updates items by position,
 * and reports load-more and refresh errors separately.
 */
package com.sohu.sohuipc.ui.callback;

import com.sohu.sohuipc.model.ColumnDynamicItem;

import java.util.List;

public interface ColumnDynamicView extends LoadableView<ColumnDynamicItem> {

    public void addMoreItem(List<ColumnDynamicItem> list);

    public void removeItem(int position);

    void showLoadMoreError(int statuCode);

    void showRefreshError(int statuCode);

    public void updateItem(int position);
}
