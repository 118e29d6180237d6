package com.sohu.lib.media.control;

/**
 * A definition level the user can switch the player to. Callers only pass it around.
 */
public class Level {
}
