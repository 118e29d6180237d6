/*
 * Contract for loading items for a StatusView and returning them as a list.
 */
package com.sohu.sohuipc.ui.command;

import com.sohu.sohuipc.ui.callback.StatusView;

import java.util.List;

public interface ListTask<T> {
    void loadItems(StatusView statusView, Object... params);
    List<T> getData();
}
