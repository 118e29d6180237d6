package com.sohu.sohuvideo.sdk.android.models;

/**
 * An item of a list whose entries can be selected together.
 */
public interface ISelectable {

    boolean isSelected();

    void setSelected(boolean selected);
}
