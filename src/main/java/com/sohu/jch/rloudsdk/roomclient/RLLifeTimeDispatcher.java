/*
 * Hooks that NBMTimerDispatcher calls when its address request starts and when it gets answered.
 */
package com.sohu.jch.rloudsdk.roomclient;

//分发
interface RLLifeTimeDispatcher {
    void startDispatcher();
    void gotDispatcher();
}
