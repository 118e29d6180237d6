package com.sohu.player;

import android.view.SurfaceView;

/**
 * Holds the view the system decoder draws into.
 */
public class SplendidPlayer {
    private static SurfaceView playerSurface;

    public static void Uim_Set_Player_Surface(SurfaceView surfaceView) {
        playerSurface = surfaceView;
    }
}
