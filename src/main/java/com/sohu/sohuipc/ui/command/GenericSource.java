/*
 * A ListTask that also sends a request built from variable arguments.
 */
package com.sohu.sohuipc.ui.command;

import com.sohu.sohuipc.ui.callback.StatusView;

public interface GenericSource<T> extends ListTask {

    void sendRequest(StatusView statusView, Object... args);
}
