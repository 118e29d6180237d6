package com.sohu.sohuipc.player.ui.viewinterface;

/**
 * Player顶层View的接口
 */
public interface ContentView extends BaseViewInterface {

}
