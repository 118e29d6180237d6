/*
 * Holds one lazily created OkhttpManager for the whole process. Callers reach it through
 * getInstance().getOkhttpManager(), and the manager is built only once, inside the private
 * constructor.
 */
package com.sohu.sohuipc.player.dao;

import com.common.sdk.net.connect.http.OkhttpManager;

/**
 * 链接单例
 */
public class OkhttpManagerSingleton {
    private static volatile OkhttpManagerSingleton instance;
    private OkhttpManager okhttpManager;

    public static OkhttpManagerSingleton getInstance() {
        // Double-checked locking: the volatile field makes the second check see a fully built
        // instance, so two threads never both construct one.
        if (instance == null) {
            synchronized (OkhttpManagerSingleton.class) {
                if (instance == null) {
                    instance = new OkhttpManagerSingleton();
                }
            }
        }
        return instance;
    }

    private OkhttpManagerSingleton() {
        okhttpManager = new OkhttpManager();
    }

    public OkhttpManager getOkhttpManager() {
        return okhttpManager;
    }
}
