/*
 * Contract for querying a storage card, formatting it, polling the format status, stopping that
 * work and reading the card model.
 */
package com.sohu.sohuipc.ui.command;

import com.sohu.sohuipc.model.SdCardModel;
import com.sohu.sohuipc.ui.callback.StatusView;

public interface SdCardOperations {
    void querySdCard(String cardId, StatusView statusView);
    void queryFormatStatus(StatusView statusView, Object... params);
    void formatSdCard(String cardId, StatusView statusView);
    void cancel();
    SdCardModel getData();
}
