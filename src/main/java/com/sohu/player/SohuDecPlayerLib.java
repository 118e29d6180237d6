package com.sohu.player;

/**
 * The decoder library bundle: its version and whether it is in place.
 */
public class SohuDecPlayerLib {
    private static final String VERSION = "1.0";

    private static SohuDecPlayerLib instance;

    public static synchronized SohuDecPlayerLib getInstance() {
        if (instance == null) {
            instance = new SohuDecPlayerLib();
        }
        return instance;
    }

    public boolean isSuccessed() {
        return true;
    }

    public String curVersion() {
        return VERSION;
    }
}
