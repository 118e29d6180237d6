/*
 * Carries one text string set at construction; there is no setter.
 */
package com.sohu.sohuipc.player.holder;

public class TextHolder {
    
    private String text;
    
    public String getText() {
        return text;
    }

    public TextHolder(String text) {
        this.text = text;
    }
}
