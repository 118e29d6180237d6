/*
 * Lifecycle contract: create a controller for a PlayerType, set up views, destroy.
 */
package com.sohu.sohuipc.player.presenter;

import com.sohu.sohuipc.player.model.enums.PlayerType;

public interface PlayerTypePresenter {
    void createPlayerController(PlayerType playerType);
    void initViews();
    void destroy();
}
