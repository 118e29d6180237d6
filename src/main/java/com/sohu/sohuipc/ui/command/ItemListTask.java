/*
 * Contract for tasks that load items for a StatusView, return them and cancel loading.
 */
package com.sohu.sohuipc.ui.command;

import com.sohu.sohuipc.ui.callback.StatusView;

import java.util.List;

public interface ItemListTask<T, L> {
    void loadItems(StatusView statusView, Object... params);
    List<T> getData();
    void cancelLoad(int flag);
}
