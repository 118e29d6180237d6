/*
 * Holds a card's online status and its list of old recordings, bound from JSON by fastjson under
 * the tf_card_status and tf_card_records keys. The status is a plain int that defaults to 0. The
 * list stays null when its key is absent, and there are no checks beyond the getters and setters.
 */
package com.sohu.sohuipc.player.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CardVideoRecord {
    //存储卡的在线状态
    @JSONField(name = "tf_card_status")
    private int cardStatus;

    //存储卡旧录像的列表
    @JSONField(name = "tf_card_records")
    private List<CardVideoBlock> cardVideoBlocks;

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public List<CardVideoBlock> getCardVideoBlocks() {
        return cardVideoBlocks;
    }

    public void setCardVideoBlocks(List<CardVideoBlock> cardVideoBlocks) {
        this.cardVideoBlocks = cardVideoBlocks;
    }
}
