/*
 * Item-list contract for Wi-Fi results that adds a reset operation.
 */
package com.sohu.sohuipc.ui.command;

import com.sohu.sohuipc.control.wifi.Result;

public interface WifiResultListTask extends ItemListTask<Result, Result> {
    void reset();
}
