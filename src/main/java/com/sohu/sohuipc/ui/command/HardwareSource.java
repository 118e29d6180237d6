/*
 * Firmware check, update and result-polling calls for a camera, with cancel and access to the last
 * fetched camera info.
 */
package com.sohu.sohuipc.ui.command;

import com.sohu.sohuipc.model.CameraInfoModel;
import com.sohu.sohuipc.ui.callback.StatusView;

public interface HardwareSource  {
	
	void checkCameraVersion(StatusView statusView, Object... args);
	
	void updateCameraVersion(StatusView statusView, Object... args);
	
	void checkUpdateResult(StatusView statusView, Object... args);

	void cancel();

	CameraInfoModel getCameraInfo();

}
