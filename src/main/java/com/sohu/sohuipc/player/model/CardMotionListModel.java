/*
 * Holds a list of MotionBlock items. The list is stored and returned as given, with no copy, and
 * is null until set.
 */
package com.sohu.sohuipc.player.model;

import java.util.List;

/**
 * The motion stretches on the camera's card.
 */
public class CardMotionListModel {
    private List<MotionBlock> cardMotionList;

    public List<MotionBlock> getCardMotionList() {
        return cardMotionList;
    }

    public void setCardMotionList(List<MotionBlock> cardMotionList) {
        this.cardMotionList = cardMotionList;
    }
}
