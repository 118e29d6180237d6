// Stand-in for the Xiaomi OAuth SDK's XiaomiOAuthFuture: the pending result of an OAuth call.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public class XiaomiOAuthFuture<V> {

    private final V result;

    XiaomiOAuthFuture(V result) {
        this.result = result;
    }

    public V getResult() throws OperationCanceledException, IOException, XMAuthericationException {
        return result;
    }
}
