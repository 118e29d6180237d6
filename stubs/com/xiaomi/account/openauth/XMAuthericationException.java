// Stand-in for the Xiaomi OAuth SDK's XMAuthericationException: a failed authorization.
package com.xiaomi.account.openauth;

public class XMAuthericationException extends Exception {

    public XMAuthericationException(String message) {
        super(message);
    }
}
