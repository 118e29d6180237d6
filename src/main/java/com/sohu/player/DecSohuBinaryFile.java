/*
 * Stand-in, not the player library's class: the real one decodes the player's hidden binary
 * files, and no decoder is written here. It decodes nothing, so that startup runs.
 */
package com.sohu.player;

import android.content.Context;

public class DecSohuBinaryFile {

    public static void dec2SBF(Context context, String path) {
    }
}
