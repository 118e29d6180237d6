/*
 * Adds input-data injection to the presenter-type and detail-presenter contracts.
 */
package com.sohu.sohuipc.player.presenter;

import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;

public interface PlayerDataPresenter extends PlayerTypePresenter, BaseDetailPresenter {


    void setInputData(AbsPlayerInputData playerInputData);
}
