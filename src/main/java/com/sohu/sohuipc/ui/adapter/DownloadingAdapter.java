/*
 * Shows download tasks in a RecyclerView with a single row layout. createHolder builds the rows,
 * and bindItem fills each one with its item, the edit mode and the cached network type. addItems
 * does not append: it drops from the shown rows every item whose video id matches one in the given
 * list, swaps in the reduced list and redraws. refreshScreenWidth rereads the network type and
 * rebinds every row, and indexOfItem finds a row by comparing video models with equals.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.VideoDownloadItem;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.ui.activity.BaseActivity;
import com.sohu.sohuipc.ui.callback.ItemActionListener;
import com.sohu.sohuipc.ui.viewholder.DownloadingItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for download rows. Every row is bound with its position, item, edit mode and the cached
 * network type (held in screenWidth), which the row's failure text depends on.
 */
public class DownloadingAdapter extends BaseItemAdapter<VideoDownloadItem> {

    private int screenWidth;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((BaseRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DownloadingAdapter(List list, Context context, ItemActionListener listener) {
        super(list, context, listener);
        // The network type is read once here and reused on every bind. It changes only through
        // refreshScreenWidth, which the fragment calls when the network type changes.
        screenWidth = NetworkUtils.getNetworkType(context.getApplicationContext());
    }

    public BaseRecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout attributes on the row's root element are not
        // applied here.
        View view = inflater.inflate(R.layout.listitem_downloading, null);
        return new DownloadingItemHolder(view, context, listener);
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, int position) {

        // Once the base class marks the adapter destroyed, bind calls are skipped and the holder
        // keeps its old contents.
        if (!destroyed) {
            holder.bind(position, dataList.get(position), editMode, screenWidth);
        }

    }

    public void addItems(List<VideoDownloadItem> list) {
        // Nothing changes and no redraw happens for a null or empty list.
        synchronized (dataList) {
            if (!CollectionUtils.isEmpty(list)) {
                subtractItems(dataList, list);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies list1, then for each entry of list2 removes the first copy entry with the same video
     * id, so duplicates cancel one for one: list1 ids [1,2,2,3] minus list2 ids [2,4] gives
     * [1,2,3]. Entries with a null video model on either side never match. list1 itself is left
     * untouched, and the result always becomes dataList.
     */
    public void subtractItems(List<VideoDownloadItem> list1, List<VideoDownloadItem> list2) {

        ArrayList<VideoDownloadItem> newList = new ArrayList<>();
        newList.addAll(list1);
        // The cast requires list2 to be an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList<VideoDownloadItem> removeList = (ArrayList<VideoDownloadItem>) list2;

        for (int i = 0; i < removeList.size(); i++) {
            int indexValue = -1;
            for (int j = 0; j < newList.size(); j++) {
                if (removeList.get(i).getVideoModel() != null && newList.get(j).getVideoModel() != null &&
                        removeList.get(i).getVideoModel().getVideoId() == newList.get(j).getVideoModel().getVideoId()) {
                    indexValue = j;
                    break;
                }
            }
            if (indexValue != -1) {
                newList.remove(indexValue);
            }
        }

        dataList = newList;
    }

    @Override
    public List<VideoDownloadItem> getItems2() {
        return dataList;
    }

    /**
     * Returns the index of the first row whose video model equals the item's, or -1 for an empty
     * list, a null item or no match; rows or items with a null video model never match.
     */
    public int indexOfItem(VideoDownloadItem item) {
        if (CollectionUtils.isNotEmpty(dataList) && item != null) {
            for (int i = 0; i < dataList.size(); ++i) {
                if (dataList.get(i).getVideoModel() != null && item.getVideoModel() != null &&
                        dataList.get(i).getVideoModel().equals(item.getVideoModel())) {
                    return i;
                }
            }
        }

        return -1;
    }

    public void refreshScreenWidth() {
        // context must be a BaseActivity; nothing is reread or redrawn once that activity is
        // finishing.
        if (context != null && !((BaseActivity) context).isFinishing()) {
            screenWidth = NetworkUtils.getNetworkType(context.getApplicationContext());
            notifyDataSetChanged();
        }
    }

}
