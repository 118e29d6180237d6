/*
 * Renders share users by adding one ShareUserItemView per item straight into a CustomLinearLayout
 * instead of recycling views. setUsers replaces the items and calls refreshData, which rebuilds
 * every row. Each row gets the presenter, its user, whether it is the last row, and its index.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.model.ShareUserModel;
import com.sohu.sohuipc.ui.presenter.ShareUserPresenter;
import com.sohu.sohuipc.ui.view.CustomLinearLayout;
import com.sohu.sohuipc.ui.view.ShareUserItemView;

import java.util.List;

public class ShareUserAdapter extends BaseListAdapter {

    private ShareUserPresenter presenter;
    private CustomLinearLayout container;


    public ShareUserAdapter(Context context, CustomLinearLayout layout, ShareUserPresenter presenter) {
        super(context);
        this.container = layout;
        this.presenter = presenter;
    }

    @Override
    protected void refreshData() {
        // The container is cleared first, so an empty list leaves no earlier rows behind.
        container.removeAllViews();
        if (CollectionUtils.isNotEmpty(items)) {

            int size = items.size();
            for (int i = 0; i < size; i++) {
                ShareUserItemView itemView = new ShareUserItemView(context);
                itemView.setPresenter(presenter);
                itemView.setView(getUserAt(i), i == size - 1, i);
                container.addView(itemView);
            }
        }
    }

    /**
     * Returns null for any position outside 0 to getItemCount() - 1.
     */
    protected ShareUserModel getUserAt(int position) {
        return position < getItemCount() && position >= 0
                ? (ShareUserModel) items.get(position) : null;
    }

    /**
     * users must be non-null, since addAll throws on null; an empty list just clears the
     * container.
     */
    public void setUsers(List users) {
        if (CollectionUtils.isNotEmpty(items)) {
            items.clear();
        }
        items.addAll(users);
        refreshData();
    }

}
