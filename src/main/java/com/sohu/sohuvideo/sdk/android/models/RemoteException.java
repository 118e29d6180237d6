package com.sohu.sohuvideo.sdk.android.models;

/**
 * The server answered, but with a status that counts as failure. Without a message, the message
 * names that status.
 */
public class RemoteException extends Exception {

    public RemoteException(int status, String message) {
        super(message != null ? message : "server status " + status);
    }
}
