package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloud.util.RLError;

/**
 * Error codes the room API reports for server replies.
 */
public class RLErrorCode {
    /**
     * A reply lacks a key it must carry; counted as a JSON-RPC parse error.
     */
    public static final int JSON_KEY_ERROR = RLError.RLERROR_CODE_JsonRPC_ParseException;
}
