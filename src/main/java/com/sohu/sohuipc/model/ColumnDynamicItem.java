/*
 * Row model for a dated message list. Static build methods create date headers, video-change rows,
 * message rows, dividers, a thin line and a footer, and each sets a private dataType and, where it
 * applies, a date string or a MessageModel. getAdapterViewType maps dataType to a
 * COLUMN_VIEW_TYPE_* code. For message rows it hands off to getMessageView, which picks a more
 * specific view from the message's own type number. The private TYPE_* codes and the public
 * view-type codes are separate numbering schemes: TYPE_WHITE_DIVIDER_15 is 10, for example, but it
 * maps to view type 11.
 */
package com.sohu.sohuipc.model;

public class ColumnDynamicItem {
    // 1：日期
    private static final int TYPE_DATE = 1;
    // 2：视频切换消息
    private static final int TYPE_VIDEO_CHANGE = 2;
    // 3：报警/系统消息
    private static final int TYPE_MESSAGE = 3;
    // 4：table footer
    private static final int TYPE_FOOTER = 4;
    // 5: RTP 日期
    private static final int TYPE_DATE_RTP = 5;
    // 6: 1px 灰色线条
    private static final int TYPE_1PX_LINE = 6;
    // 10: 15dp 的白色分割线
    private static final int TYPE_WHITE_DIVIDER_15 = 10;
    // 11: 20dp 的白色分割线
    private static final int TYPE_WHITE_DIVIDER_20 = 11;
    // 12: 25dp 的白色分割线
    private static final int TYPE_WHITE_DIVIDER_25 = 12;

    /**
     * 公共，描述类型对应的视图类型
     **/
    public static final int COLUMN_VIEW_TYPE_DATE = 1;
    public static final int COLUMN_VIEW_TYPE_VIDEO_CHANGE = 2;
    public static final int COLUMN_VIEW_TYPE_MESSAGE_CHANGE = 3;
    public static final int COLUMN_VIEW_TYPE_MESSAGE_OFFLINE = 4;
    public static final int COLUMN_VIEW_TYPE_MESSAGE_DETECT = 5;
    public static final int COLUMN_VIEW_TYPE_MESSAGE_SHARE_ACCEPT = 6;
    public static final int COLUMN_VIEW_TYPE_MESSAGE_SHARE_REQUEST = 7;
    public static final int COLUMN_VIEW_TYPE_MESSAGE_SYSTEM = 8;
    public static final int COLUMN_VIEW_TYPE_MESSAGE_SHARE_ACCEPT_QF = 9;
    public static final int COLUMN_VIEW_TYPE_MESSAGE_LIVE_QF = 10;
    public static final int COLUMN_VIEW_TYPE_DIVIDER_15 = 11;
    public static final int COLUMN_VIEW_TYPE_DIVIDER_20 = 12;
    public static final int COLUMN_VIEW_TYPE_DIVIDER_25 = 13;
    public static final int COLUMN_VIEW_TYPE_MESSAGE_ONLINE = 14;
    public static final int COLUMN_VIEW_TYPE_MESSAGE_DELAY = 15;
    public static final int COLUMN_VIEW_TYPE_1PX_LINE = 16;
    public static final int COLUMN_VIEW_TYPE_DATE_RTP = 17;
    /**
     * Set far from the 1 to 17 range so the footer view type cannot clash with the sequential
     * codes.
     */
    public static final int COLUMN_VIEW_TYPE_FOOTER = 9999;

    /**
     * Number of view-type codes declared in this class, counting the footer.
     */
    public static final int TOTAL_COUNT_COLUMN_VIEW_TYPE = 18;

    /**
     * 公共参数
     **/
    private int dataType;

    /*----------------------------------------------------
     * 日期条目相关参数
    ------------------------------------------------------*/
    private String date;

    /*----------------------------------------------------
     * 消息条目相关参数
    ------------------------------------------------------*/
    private MessageModel message;


    /**
     * dataType starts at 0, which matches no case in getAdapterViewType, so an item built here is
     * shown as a 20dp divider.
     */
    public ColumnDynamicItem() {
    }

    /**
     * Date and divider rows need no payload. Only TYPE_MESSAGE reads the message field.
     */
    public int getAdapterViewType() {

        int adapterViewType;
        switch (dataType) {
            case TYPE_DATE:
                adapterViewType = COLUMN_VIEW_TYPE_DATE;
                break;
            case TYPE_DATE_RTP:
                adapterViewType = COLUMN_VIEW_TYPE_DATE_RTP;
                break;
            case TYPE_VIDEO_CHANGE:
                adapterViewType = COLUMN_VIEW_TYPE_VIDEO_CHANGE;
                break;
            case TYPE_MESSAGE:
                adapterViewType = getMessageView();
                break;
            case TYPE_FOOTER:
                adapterViewType = COLUMN_VIEW_TYPE_FOOTER;
                break;
            case TYPE_WHITE_DIVIDER_15:
                adapterViewType = COLUMN_VIEW_TYPE_DIVIDER_15;
                break;
            case TYPE_WHITE_DIVIDER_25:
                adapterViewType = COLUMN_VIEW_TYPE_DIVIDER_25;
                break;
            case TYPE_1PX_LINE:
                adapterViewType = COLUMN_VIEW_TYPE_1PX_LINE;
                break;
            default:
                // Covers TYPE_WHITE_DIVIDER_20, which has no case of its own, and any unlisted
                // dataType, including 0.
                adapterViewType = COLUMN_VIEW_TYPE_DIVIDER_20;
        }

        return adapterViewType;
    }

    // 按消息类型值选择视图类型
    private int getMessageView() {
        int messageView;

        // message must be non-null here. Only buildMessage, or a later setMessage, guarantees that
        // for this row type.
        switch (message.getMessage_type()) {
            case 2:
                messageView = COLUMN_VIEW_TYPE_MESSAGE_OFFLINE;
                break;
            case 9:
                messageView = COLUMN_VIEW_TYPE_MESSAGE_ONLINE;
                break;
            case 10:
                messageView = COLUMN_VIEW_TYPE_MESSAGE_DELAY;
                break;
            case 5:
                messageView = COLUMN_VIEW_TYPE_MESSAGE_DETECT;
                break;
            case 3:
                messageView = COLUMN_VIEW_TYPE_MESSAGE_SHARE_ACCEPT;
                break;
            case 4:
                messageView = COLUMN_VIEW_TYPE_MESSAGE_SHARE_REQUEST;
                break;
            // Message types 6, 7 and 8 all share one view.
            case 6:
            case 7:
            case 8:
                messageView = COLUMN_VIEW_TYPE_MESSAGE_SHARE_ACCEPT_QF;
                break;
            // Any message type not listed above, for example 1 or 11, uses the generic change
            // view.
            default:
                messageView = COLUMN_VIEW_TYPE_MESSAGE_CHANGE;
        }

        return messageView;
    }

    public static ColumnDynamicItem buildTitleDate(String dateStr) {
        ColumnDynamicItem item = new ColumnDynamicItem();
        item.date = dateStr;
        item.dataType = TYPE_DATE;
        return item;
    }

    public static ColumnDynamicItem buildRtpTitleDate(String dateStr) {
        ColumnDynamicItem item = new ColumnDynamicItem();
        item.date = dateStr;
        item.dataType = TYPE_DATE_RTP;
        return item;
    }

    /**
     * The message is kept for binding, but the view type comes only from TYPE_VIDEO_CHANGE, not
     * from the message's own type.
     */
    public static ColumnDynamicItem buildChangeVideo(MessageModel messageModel) {
        ColumnDynamicItem item = new ColumnDynamicItem();
        item.message = messageModel;
        item.dataType = TYPE_VIDEO_CHANGE;
        return item;
    }

    /**
     * The view is chosen later from messageModel's type. For example, type 5 gives
     * COLUMN_VIEW_TYPE_MESSAGE_DETECT.
     */
    public static ColumnDynamicItem buildMessage(MessageModel messageModel) {
        ColumnDynamicItem item = new ColumnDynamicItem();
        item.message = messageModel;
        item.dataType = TYPE_MESSAGE;
        return item;
    }

    public static ColumnDynamicItem build15DpDivider() {
        ColumnDynamicItem item = new ColumnDynamicItem();
        item.dataType = TYPE_WHITE_DIVIDER_15;
        return item;
    }

    public static ColumnDynamicItem build20DpDivider() {
        ColumnDynamicItem item = new ColumnDynamicItem();
        item.dataType = TYPE_WHITE_DIVIDER_20;
        return item;
    }

    public static ColumnDynamicItem build25DpDivider() {
        ColumnDynamicItem item = new ColumnDynamicItem();
        item.dataType = TYPE_WHITE_DIVIDER_25;
        return item;
    }

    public static ColumnDynamicItem build1PxLine() {
        ColumnDynamicItem item = new ColumnDynamicItem();
        item.dataType = TYPE_1PX_LINE;
        return item;
    }

    public static ColumnDynamicItem buildFooter() {
        ColumnDynamicItem item = new ColumnDynamicItem();
        item.dataType = TYPE_FOOTER;
        return item;
    }

    public String getDate() {
        return date;
    }

    /**
     * Changes only the content. The row's dataType, and so its view type, stays as set by its
     * build method.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public MessageModel getMessage() {
        return message;
    }

    /**
     * On a message row, a new message with a different type changes what getMessageView returns.
     */
    public void setMessage(MessageModel message) {
        this.message = message;
    }
}
