/*
 * Packages NBMRoomAPI.generateForSocketDisconnet as a Runnable bound to one api instance, so it
 * can be posted to an executor and run later with no further arguments.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.generateForSocketDisconnet Runnable
 */
final class GenerateForSocketDisconnetRunnable implements Runnable {

    private final NBMRoomAPI api;

    private GenerateForSocketDisconnetRunnable(NBMRoomAPI api){
        this.api = api;
    }

    public static Runnable create(NBMRoomAPI api){
        return new GenerateForSocketDisconnetRunnable(api);
    }

    @Override
    public void run() {
        NBMRoomAPI.generateForSocketDisconnet(api);
    }
}
