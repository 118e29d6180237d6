/*
 * Base for the controller states, adding the ability to capture a state's delayed and visible
 * flags into a Snapshot and replay them later through the StateControl methods.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.state;

/**
 * 控制器状态的抽象
 */
public abstract class ControllerState implements StateControl {

    /** 当前状态基表 **/
    public int mode = 0;
    /** 延时标志位 **/
    public boolean delayFlag = false;

    /**
     * 整体状态的快照
     */
    public Snapshot snapshot() {
        Snapshot snapshot = new Snapshot();
        snapshot.delayed = isDelayed();
        snapshot.visible = isVisible();
        return snapshot;
    }

    public static class Snapshot {
        public boolean delayed;
        public boolean visible;
    }

    /**
     * 恢复快照
     */
    public void restore(Snapshot snapshot) {
        // The delayed layout is restored before visibility, passing false as the direction flag.
        if (snapshot.delayed) {
            showDelayed(false);
        } else {
            hideDelayed(false);
        }
        if (snapshot.visible) {
            show();
        } else {
            hide();
        }
    }

}
