package com.sohu.player;

/**
 * Result of opening the camera's card: 0 or more is success, below 0 an error.
 */
public interface SohuIPCErrorListener {
    void ipcErrorCallBack(int err);
}
