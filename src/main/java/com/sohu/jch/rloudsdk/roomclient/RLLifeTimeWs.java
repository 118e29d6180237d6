/*
 * Callbacks marking the start of a websocket connection attempt and its successful connection.
 */
package com.sohu.jch.rloudsdk.roomclient;

interface RLLifeTimeWs {

    void startWs(); // 开始进行ws连接

    void connectWs(); //ws通道连接成功
}
