package com.sohu.jch.rloudsdk.roomclient.bean.model;

/**
 * Params of the streamError notification, passed on to the listener as they are.
 */
public class NBMStreamError {
}
