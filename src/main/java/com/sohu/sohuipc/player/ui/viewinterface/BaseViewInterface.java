package com.sohu.sohuipc.player.ui.viewinterface;

/**
 * Player通用的View，视图，接口
 */
public interface BaseViewInterface {

}
