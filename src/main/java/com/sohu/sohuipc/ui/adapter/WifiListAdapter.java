/*
 * Lists Wi-Fi scan results, each Result choosing its row type through getType. createItemHolder
 * maps type 0 to a network row and types 1 and 2 to a title row. Anything else, including the -1
 * given for an empty list, becomes a 25dp blank separator.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.wifi.Result;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.ui.view.WhiteSeparaterLine25;
import com.sohu.sohuipc.ui.viewholder.DynDivider25DpItemHolder;
import com.sohu.sohuipc.ui.viewholder.WifiItemHolder;
import com.sohu.sohuipc.ui.viewholder.WifiTitleItemHolder;

import java.util.List;

public class WifiListAdapter extends BaseRecyclerViewAdapter {

    private LayoutInflater inflater;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public WifiListAdapter(List<Result> dataList, Context context) {
        super(dataList);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    public BaseRecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {

        BaseRecyclerViewHolder holder;

        switch (viewType) {
            case 0:
                // Inflated with a null parent, so the root element's layout attributes are not
                // applied.
                holder = new WifiItemHolder(inflater.inflate(R.layout.vw_wifi_item, null), context);
                break;
            case 1:
            // Types 1 and 2 share the title row layout.
            case 2:
                holder = new WifiTitleItemHolder(inflater.inflate(R.layout.vw_wifi_title_item, null),context);
                break;

            default:
                holder = new DynDivider25DpItemHolder(new WhiteSeparaterLine25(context));
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        // Returns -1 when the list is empty or the item is null, which createItemHolder turns into
        // a separator.
        Result item = CollectionUtils.isEmpty(dataList)
                ? null : (Result) dataList.get(position);

        return item != null ? ((Result) dataList.get(position)).getType() : -1;
    }


}
