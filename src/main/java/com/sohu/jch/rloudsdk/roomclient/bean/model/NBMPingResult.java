package com.sohu.jch.rloudsdk.roomclient.bean.model;

/**
 * Reply to "ping": only the session id.
 */
public class NBMPingResult extends NBMBaseResult {
}
