/*
 * Binds a list of VideoDownloadModel entries to DownloadTestViewHolder rows, all of a single view
 * type. The context is kept for the holders and is used to create the inflater.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.VideoDownloadModel;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.ui.viewholder.DownloadTestViewHolder;

import java.util.List;

public class DownloadTestAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    private LayoutInflater inflater;

    public DownloadTestAdapter(List<VideoDownloadModel> list, Context context) {
        super(list);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and the view is inflated with no parent, so the layout parameters
        // on the layout's root are not applied.
        return new DownloadTestViewHolder(inflater.inflate(R.layout.vw_download_test, null, false), context);
    }
}
