package com.sohu.sohuipc.model;

/**
 * One plugin entry of the personal page: name and icon of the row, and the protocol it opens.
 * Only type 0 entries are shown.
 */
public class ActionProtocolInfo {

    private int type;
    private String name;
    private String icon;
    private ActionProtocol action_protocol;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ActionProtocol getAction_protocol() {
        return action_protocol;
    }

    public void setAction_protocol(ActionProtocol action_protocol) {
        this.action_protocol = action_protocol;
    }
}
