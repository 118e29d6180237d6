/*
 * Holds one string that is set at construction and only read afterwards.
 */
package com.sohu.sohuipc.holder;

public class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
