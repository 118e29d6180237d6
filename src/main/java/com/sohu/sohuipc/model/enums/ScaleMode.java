/*
 * Three named scale choices, with their spans given in minutes.
 */
package com.sohu.sohuipc.model.enums;

public enum ScaleMode {

    /**
     * 1分钟
     */
    KEY_1_MINUTE, 
    
    /**
     * 4分钟
     */
    KEY_4_MINUTE,
    
    /**
     * 12分钟
     */
    KEY_12_MINUTE

}
