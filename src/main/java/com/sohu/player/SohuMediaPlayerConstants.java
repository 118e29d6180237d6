package com.sohu.player;

/**
 * Settings shared by all player instances.
 */
public class SohuMediaPlayerConstants {

    public static class MultiPlayerConfig {
        /** One entry per native player slot: 0 free, 1 taken. */
        public static int[] player = new int[4];

        public static boolean isLoadSo = false;

        public static boolean isLoadP2PSo = false;
    }
}
