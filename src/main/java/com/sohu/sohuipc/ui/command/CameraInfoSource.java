/*
 * Extends the ListTask loading contract with a call that writes camera info.
 */
package com.sohu.sohuipc.ui.command;

import com.sohu.sohuipc.ui.callback.StatusView;

public interface CameraInfoSource<CameraInfoModel> extends ListTask {

    void setCameraInfo(StatusView statusView, Object... args);
}
