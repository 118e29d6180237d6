/*
 * Binds the date-selector row. The selector view gets the PlayerOutputData from the DetailItem,
 * then scrolls to the data's current date, then runs its user-permission check, in that order. The
 * item view must be a VideoDateSelectorView or the constructor throws ClassCastException.
 */
package com.sohu.sohuipc.player.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.sohu.sohuipc.player.model.DetailItem;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.ui.view.VideoDateSelectorView;

public class DetailVideoSelectorHolder extends BaseRecyclerViewHolder {

    private Context mContext;
    private VideoDateSelectorView dateSelectorView;

    public DetailVideoSelectorHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        dateSelectorView = (VideoDateSelectorView)itemView;
    }

    @Override
    protected void bind(Object... obj) {

        DetailItem detailItem = (DetailItem)obj[0];
        detailItem.getDateList();
        PlayerOutputData data = (PlayerOutputData)detailItem.getData();
        dateSelectorView.updateData(data);
        dateSelectorView.scrollToDate(data.getCurrentDate_cn());
        dateSelectorView.checkUserPermission();
    }

}
