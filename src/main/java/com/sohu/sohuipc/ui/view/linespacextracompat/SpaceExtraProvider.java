/*
 * Lets an implementer report one integer amount of extra spacing.
 */
package com.sohu.sohuipc.ui.view.linespacextracompat;

public interface SpaceExtraProvider {

    public int getSpaceExtra();

}
