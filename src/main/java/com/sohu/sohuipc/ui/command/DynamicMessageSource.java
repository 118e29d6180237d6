/*
 * An ItemListTask over messages and display items, plus a call that acts on one message.
 */
package com.sohu.sohuipc.ui.command;

import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.DynMessage;
import com.sohu.sohuipc.ui.callback.StatusView;

public interface DynamicMessageSource extends ItemListTask<DynMessage, ColumnDynamicItem> {

    void deleteMessage(String sn, int messageType, StatusView statusView);
}
