package com.sohu.sohuipc.player.presenter;

/**
 * A presenter of the detail data below the player, as far as the screens release it.
 */
public interface BaseDetailPresenter {

    /**
     * Frees the data requests and results of the detail.
     */
    void release();
}
