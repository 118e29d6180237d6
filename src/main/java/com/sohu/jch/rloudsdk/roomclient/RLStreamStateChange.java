/*
 * Registers the listener that receives stream connect-state changes forwarded by RLLifeTimeReport.
 */
package com.sohu.jch.rloudsdk.roomclient;

interface RLStreamStateChange {

    void setRLStreamConnectStateChanged(RLStreamConnectStateChanged stateChanged);
}
