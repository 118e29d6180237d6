/*
 * Drives the dynamic message feed, where each ColumnDynamicItem carries its own view type number.
 * getItemViewType reads that number, and createItemHolder turns it into a holder with a matching
 * layout or a separator built in code. bindItem passes each holder its item together with the
 * load-more flag, the base item list, the item count and the current formData. Share-request rows
 * get shareListener, which forwards the message id and position to the presenter's deleteMessage,
 * and declineShare edits a share-request item in place and hands it back to replaceItem.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.enums.DynFormData;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.ui.presenter.MessagePresenter;
import com.sohu.sohuipc.ui.view.GraySeparatorLine1;
import com.sohu.sohuipc.ui.view.WhiteSeparaterLine15;
import com.sohu.sohuipc.ui.view.WhiteSeparaterLine20;
import com.sohu.sohuipc.ui.view.WhiteSeparaterLine25;
import com.sohu.sohuipc.ui.viewholder.DynDivider1PxItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynDivider20DpItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynDivider25DpItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynFooterItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynMsgChangeItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynMsgDelayItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynMsgDetectItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynMsgOfflineItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynMsgOnlineItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynMsgQfLiveItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynMsgQfShareAptItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynMsgShareAptItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynMsgShareReqItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynRtpTimeItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynTimeItemHolder;
import com.sohu.sohuipc.ui.viewholder.DynVideoItemHolder;
import com.sohu.sohuipc.ui.viewholder.HomeWhiteSeparater15dpHolder;

import java.util.List;

public class DynamicListAdapter extends BaseRecyclerViewAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setFormData is called; a new value reaches rows only as they are next bound,
     * since setFormData triggers no redraw.
     */
    private DynFormData formData;
    private com.sohu.sohuipc.ui.presenter.MessagePresenter listener;
    /**
     * Reads listener when a callback arrives, not when this field is initialized, so it sees the
     * presenter the constructor stores even though this initializer runs first.
     */
    private DynamicListAdapter.ShareRequestListener shareListener = new DynamicListAdapter.ShareRequestListener() {
        public void onShareRequest(String message, int position) {
            LogUtils.d("NewsListAdapter", "position: " + position);
            listener.deleteMessage(message, position);
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((BaseRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public DynamicListAdapter(List<ColumnDynamicItem> dataList, Context context, MessagePresenter listener) {
        super(dataList);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }


    public BaseRecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {

        BaseRecyclerViewHolder holder;

        // There is no case 8; it and every other unlisted value, including the -1 that
        // getItemViewType returns for an empty list, fall to default.
        switch (viewType) {
            case 1:
                holder = new DynTimeItemHolder(context, inflater.inflate(R.layout.vw_dynamic_time, parent, false));
                break;
            case 2:
                holder = new DynVideoItemHolder(context, inflater.inflate(R.layout.vw_change_video, parent, false));
                break;
            case 3:
                holder = new DynMsgChangeItemHolder(context, inflater.inflate(R.layout.vw_change_title, parent, false));
                break;
            case 4:
                holder = new DynMsgOfflineItemHolder(context, inflater.inflate(R.layout.vw_offline_item, parent, false));
                break;
            case 5:
                holder = new DynMsgDetectItemHolder(context, inflater.inflate(R.layout.vw_detect_item, parent, false));
                break;
            case 6:
                holder = new DynMsgShareAptItemHolder(context, inflater.inflate(R.layout.vw_share_accept_item, parent, false));
                break;
            case 7:
                // Only share-request rows receive shareListener.
                holder = new DynMsgShareReqItemHolder(context, inflater.inflate(R.layout.vw_share_request_item, parent, false), shareListener);
                break;
            case 9:
                holder = new DynMsgQfShareAptItemHolder(context, inflater.inflate(R.layout.vw_qf_message_item, parent, false));
                break;
            case 10:
                holder = new DynMsgQfLiveItemHolder(context, inflater.inflate(R.layout.vw_qf_live_item, parent, false));
                break;
            case 11:
                // Types 11, 12, 13 and 16 are separators built as views in code rather than
                // inflated from layouts.
                holder = new HomeWhiteSeparater15dpHolder(new WhiteSeparaterLine15(context), context);
                break;
            case 12:
                holder = new DynDivider20DpItemHolder(new WhiteSeparaterLine20(context));
                break;
            case 13:
                holder = new DynDivider25DpItemHolder(new WhiteSeparaterLine25(context));
                break;
            case 14:
                holder = new DynMsgOnlineItemHolder(context, inflater.inflate(R.layout.vw_online_item, parent, false));
                break;
            case 15:
                holder = new DynMsgDelayItemHolder(context, inflater.inflate(R.layout.vw_delay_item, parent, false));
                break;
            case 16:
                holder = new DynDivider1PxItemHolder(new GraySeparatorLine1(context));
                break;
            case 17:
                holder = new DynRtpTimeItemHolder(context, inflater.inflate(R.layout.vw_rtp_dynamic_time, parent, false));
                break;
            case 9999:
                // 9999 is the footer row type.
                holder = new DynFooterItemHolder(inflater.inflate(R.layout.vw_dyn_footer_item, parent, false));
                break;
            default:
                // 空白item
                holder = new DynDivider25DpItemHolder(new WhiteSeparaterLine25(context));
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        // Returns -1 when the list is empty or the item at position is null; otherwise the number
        // stored on the item chooses the holder in createItemHolder.
        ColumnDynamicItem item = CollectionUtils.isEmpty(dataList)
                ? null : (ColumnDynamicItem) dataList.get(position);

        return item != null ? ((ColumnDynamicItem) dataList.get(position)).getAdapterViewType() : -1;
    }

    public void bindItem(BaseRecyclerViewHolder holder, int position) {

        LogUtils.d("NewsListAdapter", "mDestroyed:" + destroyed +
                "   type:" + holder.getItemViewType());

        if (!destroyed) {
            // The same six arguments go to every row type; loadMoreEnabled and items come from the
            // base adapter.
            holder.bind(position, dataList.get(position), loadMoreEnabled, items, getItemCount(), formData);
        }

    }

    public void setFormData(DynFormData data) {
        formData = data;
    }

    /**
     * Fetches the item before checking its type, so position must be a valid index. Only a type 7
     * (share request) row with a message is changed: its share status becomes 4, and replaceItem
     * is given the same object at the same position.
     */
    public void declineShare(int position) {
        ColumnDynamicItem item = (ColumnDynamicItem) this.getDataList().get(position);
        if (this.getItemViewType(position) == 7 && item.getMessage() != null) {
            item.getMessage().setShare_status(4);
            this.replaceItem(item, position);
        }
    }

    /**
     * shareListener implements this and is handed to each DynMsgShareReqItemHolder; the position
     * it receives is passed on unchanged to deleteMessage.
     */
    public interface ShareRequestListener {
        void onShareRequest(String msgId, int position);
    }
}
