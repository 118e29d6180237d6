/*
 * Maps an integer pixel format code to its size in bytes per pixel.
 */
package com.ksyun.media.streamer.frame;

public class FormatUtils {
    /**
     * Codes 2, 3, 7 and 8 give 4, codes 4 and 9 give 8, and codes 0 and 5 give 1. Any other code,
     * negatives included, falls back to 2.
     */
    static public int bytesPerPixel(int format) {
        int pixLen;
        switch(format) {
            case 2:
                pixLen = 4;
                break;
            case 3:
                pixLen = 4;
                break;
            case 7:
                pixLen = 4;
                break;
            case 8:
                pixLen = 4;
                break;
            case 4:
                pixLen = 8;
                break;
            case 9:
                pixLen = 8;
                break;
            case 0:
                pixLen = 1;
                break;
            case 5:
                pixLen = 1;
                break;
            default:
                pixLen = 2;
                break;
        }
        return pixLen;
    }
}
