/*
 * Hands each bound DetailItem to the VideoColumsView that is the row itself; the view builds its
 * own content from it in refreshUI. The constructor requires that view type, so the row cannot be
 * any other kind of view.
 */
package com.sohu.sohuipc.player.ui.viewholder;

import android.content.Context;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.sohu.sohuipc.player.model.DetailItem;
import com.sohu.sohuipc.player.ui.view.VideoColumsView;

public class DetailVideoColumsHolder extends BaseRecyclerViewHolder {

    private VideoColumsView columsView;
    private OkhttpManager requestManagerEx;
    private Context mContext;

    public DetailVideoColumsHolder(VideoColumsView itemView, Context context) {
        super(itemView);
        mContext = context;
        columsView = itemView;
        requestManagerEx = new OkhttpManager();
    }
    @Override
    protected void bind(Object... obj){

        DetailItem item = (DetailItem)obj[0];
        columsView.refreshUI(item);
    }

}
