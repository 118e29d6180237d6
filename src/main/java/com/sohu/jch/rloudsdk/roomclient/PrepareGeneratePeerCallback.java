/*
 * Adapts NBMRoomAPI.prepareGeneratePeer to ConsumerFunction through one shared, stateless
 * instance; result casts its argument to Boolean, so any other type throws ClassCastException,
 * while null passes through the cast.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloud.util.ConsumerFunction;

/**
 * NBMRoomAPI.prepareGeneratePeer callback
 */
final class PrepareGeneratePeerCallback implements ConsumerFunction {

    private static final PrepareGeneratePeerCallback instance = new PrepareGeneratePeerCallback();

    private PrepareGeneratePeerCallback(){}

    public static ConsumerFunction create(){
        return instance;
    }
    @Override
    public void result(Object object) {
        Boolean result = (Boolean) object;
        NBMRoomAPI.prepareGeneratePeer(result);
    }
}
