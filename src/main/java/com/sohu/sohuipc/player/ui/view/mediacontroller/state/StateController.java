package com.sohu.sohuipc.player.ui.view.mediacontroller.state;

/**
 * What the seek-bar listeners read and write on a controller state: the video length the bar
 * spans, and whether a drag is holding the panel up.
 */
public abstract class StateController {
    public int position = 0;
    public boolean panelShown = false;
}
