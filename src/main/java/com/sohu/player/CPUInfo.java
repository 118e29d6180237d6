/*
 * Reads /proc/cpuinfo once into a lowercased string held by a lazily built singleton. It then
 * answers architecture and SIMD questions by substring search over that text.
 */
package com.sohu.player;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The CPU features the decoder needs, read from /proc/cpuinfo.
 */
public class CPUInfo {
    private static CPUInfo instance;

    private String info = "";

    private CPUInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            DLog.i("CPUInfo", "cpuinfo not readable: " + e);
        }
        // Lowercasing lets a single lowercase pattern such as neon match NEON as written in the
        // file.
        info = sb.toString().toLowerCase();
    }

    public static synchronized CPUInfo getInstance() {
        if (instance == null) {
            instance = new CPUInfo();
        }
        return instance;
    }

    public boolean isARMv8() {
        // Matches the architecture line whether a tab or nothing stands before the colon.
        return info.contains("aarch64") || info.contains("armv8") || info.contains("cpu architecture\t: 8")
                || info.contains("cpu architecture: 8");
    }

    public boolean isARMv6() {
        // v6 and every later ARM revision.
        return info.contains("armv6") || info.contains("armv7") || isARMv8() || info.contains("cpu architecture\t: 7")
                || info.contains("cpu architecture: 7");
    }

    public boolean isSupportNEON() {
        return info.contains("neon") || info.contains("asimd");
    }
}
