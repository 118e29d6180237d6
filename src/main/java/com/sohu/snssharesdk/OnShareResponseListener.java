/*
 * Callback that receives the integer result code of a share request.
 */
package com.sohu.snssharesdk;

public interface OnShareResponseListener {
    void onShareResponse(int i);
}
