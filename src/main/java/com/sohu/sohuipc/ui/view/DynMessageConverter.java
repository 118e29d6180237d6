/*
 * Flattens one day's DynMessage into display rows: a date title first, then one row per message,
 * with type 9999 turned into a footer row in place. The two public converters differ in the title
 * factory, in which message types they drop, and in whether a one-pixel line closes the list; both
 * share the private title and divider helpers. A null message or empty message list gives an empty
 * list with no title.
 */
package com.sohu.sohuipc.ui.view;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.DynMessage;
import com.sohu.sohuipc.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class DynMessageConverter {

    public static List<ColumnDynamicItem> convertMessages(DynMessage message) {
        List<ColumnDynamicItem> itemList = new ArrayList<ColumnDynamicItem>();
        if (null == message || !CollectionUtils.isNotEmpty(message.getMsg_list())) {
            return itemList;
        }
        // Passing true picks buildTitleDate; the divider variant passes false and gets
        // buildRtpTitleDate.
        addDateTitle(message.getDate(), itemList, true);
        int size = message.getMsg_list().size();
        for (int i = 0; i < size; i++) {
            int type = message.getMsg_list().get(i).getMessage_type();
            MessageModel messageModel = message.getMsg_list().get(i);
            // The footer is added without a null check, unlike message rows. Here only type 1 is
            // skipped: for types [1, 4, 9999] the rows are title, message 4, footer.
            if (type == 9999) {
                itemList.add(ColumnDynamicItem.buildFooter());
            } else if (type != 1) {
                ColumnDynamicItem item = ColumnDynamicItem.buildMessage(messageModel);
                if (item != null) {
                    itemList.add(item);
                }
            }
        }
        return itemList;
    }

    public static List<ColumnDynamicItem> convertMessagesWithDivider(DynMessage message, boolean hideBottomDivider) {
        List<ColumnDynamicItem> itemList = new ArrayList<ColumnDynamicItem>();
        if (null == message || !CollectionUtils.isNotEmpty(message.getMsg_list())) {
            return itemList;
        }
        addDateTitle(message.getDate(), itemList, false);
        int size = message.getMsg_list().size();
        for (int i = 0; i < size; i++) {
            int type = message.getMsg_list().get(i).getMessage_type();
            MessageModel messageModel = message.getMsg_list().get(i);
            if (type == 9999) {
                itemList.add(ColumnDynamicItem.buildFooter());
            } else if (!isHiddenType(messageModel)) {
                ColumnDynamicItem item = ColumnDynamicItem.buildMessage(messageModel);
                if (item != null) {
                    itemList.add(item);
                }
            }
        }
        if (!hideBottomDivider) {
            addDivider(itemList);
        }
        return itemList;
    }

    private static void addDateTitle(String date, List<ColumnDynamicItem> itemList, boolean showDivider) {
        ColumnDynamicItem item;
        if (showDivider) {
            item = ColumnDynamicItem.buildTitleDate(date);
        } else {
            item = ColumnDynamicItem.buildRtpTitleDate(date);
        }
        if (item != null) {
            itemList.add(item);
        }
    }

    private static void addDivider(List<ColumnDynamicItem> itemList) {
        ColumnDynamicItem item = ColumnDynamicItem.build1PxLine();
        if (item != null) {
            itemList.add(item);
        }
    }

    // 不在下列类型中的消息不展示
    private static boolean isHiddenType(MessageModel msg) {
        // Starts hidden and only the listed cases clear it, so 4, 0, negatives and anything above
        // 10 stay hidden.
        boolean hidden = true;
        switch (msg.getMessage_type()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:

            case 7:
            case 8:
            case 9:
            case 10:
                hidden = false;
                break;
            default:
                break;
        }
        return hidden;
    }

}
