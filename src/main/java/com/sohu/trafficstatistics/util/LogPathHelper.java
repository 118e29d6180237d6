/*
 * Builds the path of a flow subdirectory inside LogUtils' local log directory, without creating
 * it.
 */
package com.sohu.trafficstatistics.util;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.File;

public class LogPathHelper {
	public static String getFlowLogPath() {
		return new File(LogUtils.getLocalLogDir(), "flow").getPath();
	}
}
