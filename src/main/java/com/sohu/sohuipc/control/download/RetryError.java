/*
 * Checked exception signalling that retry attempts are exhausted, or wrapping a cause.
 */
package com.sohu.sohuipc.control.download;

public class RetryError extends Exception {

    public RetryError() {
        super("Maximum retry exceeded");
    }

    public RetryError(Throwable e) {
        super(e);
    }
}
