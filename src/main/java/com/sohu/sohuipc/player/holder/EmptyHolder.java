/*
 * Has no fields or methods; instances carry no data.
 */
package com.sohu.sohuipc.player.holder;

public class EmptyHolder {
}
