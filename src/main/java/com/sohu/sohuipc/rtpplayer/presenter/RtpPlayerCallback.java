/*
 * Player type setter plus start and destroy hooks, which every presenter interface in this package
 * extends.
 */
package com.sohu.sohuipc.rtpplayer.presenter;

import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;

public interface RtpPlayerCallback {

    void setPlayerType(RtpPlayerType type);

    void onStart();

    void onDestroy();
}
