/*
 * Callback for a camera list screen, receiving either the loaded camera models or a failure
 * notice.
 */
package com.sohu.sohuipc.rtpplayer.ui.playerview;

import com.sohu.sohuipc.model.CameraModel;

import java.util.List;

public interface CameraListView {

    void updateData(List<CameraModel> cameraModelList);

    void notifyGetDataFailed();
}
