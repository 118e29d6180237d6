/*
 * Pairs a text with an int count, both fixed at construction and exposed only through getters.
 */
package com.sohu.sohuipc.player.holder;

public class StringIntHolder {
    private String text;
    private int count;
    
    public StringIntHolder(String text, int count) {
        this.text = text;
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }
}
