/*
 * Loads the key-value lines of /system/build.prop once into a Properties object held by a lazily
 * built singleton, and answers every lookup from that cached copy.
 */
package com.sohu.player;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system build properties, read once from /system/build.prop.
 */
public class BuildProperties {
    private static BuildProperties instance;

    private final Properties properties = new Properties();

    private BuildProperties() throws IOException {
        InputStream in = new FileInputStream(new File("/system/build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public static synchronized BuildProperties getInstance() throws IOException {
        // If the constructor throws, instance stays null and the next call tries reading the file
        // again.
        if (instance == null) {
            instance = new BuildProperties();
        }
        return instance;
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }
}
