/*
 * Adds no methods to PlayerTypePresenter; BasePlayerPresenter2 implements it.
 */
package com.sohu.sohuipc.player.presenter;

public interface PlayerTypeBase extends PlayerTypePresenter {

}
