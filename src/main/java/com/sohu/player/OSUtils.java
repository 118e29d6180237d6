/*
 * Reads build properties through BuildProperties and returns the ROM_TYPE of the first vendor key
 * found, falling back to OTHER.
 */
package com.sohu.player;

/**
 * Tells the vendor system the phone runs, by the build properties each one sets.
 */
public class OSUtils {

    public enum ROM_TYPE {
        MIUI, FLYME, EMUI, OTHER
    }

    public static ROM_TYPE getRomType() {
        try {
            BuildProperties props = BuildProperties.getInstance();
            // Checked in the order EMUI, MIUI, FLYME, so a build with keys of several vendors
            // reports the first match; an exception while reading skips the remaining checks and
            // yields OTHER.
            if (props.getProperty("ro.build.hw_emui_api_level") != null) {
                return ROM_TYPE.EMUI;
            }
            if (props.getProperty("ro.miui.ui.version.code") != null) {
                return ROM_TYPE.MIUI;
            }
            if (props.getProperty("persist.sys.use.flyme.icon") != null
                    || props.getProperty("ro.flyme.published") != null) {
                return ROM_TYPE.FLYME;
            }
        } catch (Exception e) {
            DLog.i("OSUtils", "build.prop not readable: " + e);
        }
        return ROM_TYPE.OTHER;
    }
}
