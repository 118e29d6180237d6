package com.sohu.sohuipc.player.vod.model;

/**
 * 播放器类型
 *
 */
public enum PlayerType {
 	/**sohu播放器类型*/
	SOHU_TYPE;
 
}
