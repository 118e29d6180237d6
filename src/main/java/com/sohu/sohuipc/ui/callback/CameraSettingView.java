/*
 * Merges ItemView with LoadableView of CameraSettingModel; declares nothing new.
 */
package com.sohu.sohuipc.ui.callback;

import com.sohu.sohuipc.model.CameraSettingModel;

public interface CameraSettingView extends ItemView, LoadableView<CameraSettingModel> {
}
