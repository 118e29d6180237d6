/*
 * Plain mutable holder of per-item playback settings, with public fields and no behaviour. The
 * boolean flags and duration start at false and 0; the other fields keep Java defaults until the
 * caller sets them.
 */
package com.sohu.player;

public class SohuMediaPlayerItem {
	public String path;

	public String m3u8Key;

	public int decodeType;

	public boolean is360Vr = false;

	public int defType;

	public boolean isLiveMedia = false;

	public boolean isForHuYou = false;

	public boolean unplayAudio = false;

	public int duration = 0;

	public String idOther;//id in other site

	public int isDRM;

	public int isIPC_SDCARD;

	public int isOffline;

	public boolean isP2PCacheVideo;

	public int isStartServer;

	public int startPos;

	public String vid;

	public int isOverlap;

	public int isScaleMode;

	public String site;   //site name
}
