/*
 * Base for list fragments with an edit mode in which items are picked and then deleted together.
 * Subclasses supply the adapter, the dialog title and the delete action, and must set mBottomBar
 * before the select and delete buttons are refreshed, since those refreshes do not null-check it.
 * datasToDelete mirrors what is picked in the adapter, and selectAll records whether every item is
 * picked. openDeleteItem and closeDeleteItem flip the mode, then refresh the title bar, the list
 * and the bottom bar in that order. The bottom bar's listeners open a confirmation dialog that
 * hands off to onDeleteConfirmed.
 */
package com.sohu.sohuipc.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.adapter.SelectableListAdapter;
import com.sohu.sohuipc.ui.callback.ItemActionListener;
import com.sohu.sohuipc.ui.callback.TwoButtonAdapter;
import com.sohu.sohuipc.ui.view.DeleteBottomBar;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public abstract class WithDeleteFragment<E extends Object> extends Fragment {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected TitleBar mTitleBar;
    protected Dialog mDeleteDialog;
    /**
     * Items picked for deletion; the item listener and the select-all handlers keep it matched to
     * the adapter's selection.
     */
    protected List<E> datasToDelete = new ArrayList<E>();
    protected boolean selectAll;
    protected DeleteBottomBar mBottomBar;
    /**
     * Lets a caller keep the bottom bar hidden even in delete mode; defaults to shown.
     */
    private boolean isDeleteBarOpen = true;
    protected boolean isDeleteOpen = false;

    protected abstract void initView(View rootView);
    protected abstract void initListener(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract SelectableListAdapter<E> getAdapter();

    protected abstract void onDeleteConfirmed();

    protected abstract String getDeleteDialogTitle();

    /**
     * onItemSelected removes the item from datasToDelete and onItemDeselected adds it, so a
     * selection callback shrinks the deletion list.
     */
    protected ItemActionListener<E> cancelButtonListener = new ItemActionListener<E>() {
        @Override
        public void onItemSelected(E data) {
            datasToDelete.remove(data);
            updateDeleteButton();
            // Removing any item means not everything is picked any more.
            selectAll = false;
            updateSelectAllButton();
        }

        @Override
        public void onItemDeselected(E data) {
            datasToDelete.add(data);
            updateDeleteButton();
            // Select-all turns on only when the count reaches the adapter's total, e.g. the third
            // add in a three-item list.
            if (datasToDelete.size() == getAdapter().getItems2().size()) {
                selectAll = true;
                updateSelectAllButton();
            }
        }
    };


    /**
     * The guard makes repeat calls no-ops. With an empty list, updateTitleBar calls
     * closeDeleteItem, so opening falls straight back to closed and the bar is hidden.
     */
    public void openDeleteItem() {
        if (!isDeleteOpen) {
            setDeleteOpen(true);
            updateTitleBar();
            notifyUiChanged();
            updateBottomBar();
        }

    }

    public void closeDeleteItem() {
        if (isDeleteOpen) {
            setDeleteOpen(false);
            updateTitleBar();
            notifyUiChanged();
            updateBottomBar();
        }

    }

    /**
     * Only stored; it takes effect on the next updateBottomBar call.
     */
    public void setDeleteBarOpen(boolean open) {
        isDeleteBarOpen = open;
    }

    protected void setDeleteOpen(boolean isDeleteOpen) {
        this.isDeleteOpen = isDeleteOpen;
    }

    public void notifyUiChanged() {

        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    protected void onSelectAllClicked() {
        // Clearing first keeps already-picked items from being added twice.
        datasToDelete.clear();
        datasToDelete.addAll(getAdapter().getItems2());
        getAdapter().selectAll();
        updateDeleteButton();
        selectAll = true;
        updateSelectAllButton();
    }

    protected void onCancelSelectAllClicked() {
        datasToDelete.clear();
        getAdapter().deselectAll();
        updateDeleteButton();
        selectAll = false;
        updateSelectAllButton();
    }

    protected void updateSelectAllButton() {
        mBottomBar.updateSelectAllButton(selectAll);
    }

    protected void updateDeleteButton() {
        mBottomBar.updateDeleteButton(datasToDelete.size());
    }

    protected void updateBottomBar() {
        // Returns without change while detached or before the views and adapter exist, so the bar
        // may lag until the next call.
        if (!isAdded() || mBottomBar == null || getAdapter() == null) {
            return ;
        }
        // The bar shows only when delete mode and the bar flag are both on.
        if (isDeleteOpen && isDeleteBarOpen) {
            mBottomBar.show();
            // Listeners are set again each time the bar is shown.
            mBottomBar.setSelectAllListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One button toggles, choosing its action from the current selectAll flag.
                    if (selectAll) {
                        onCancelSelectAllClicked();
                    } else {
                        onSelectAllClicked();
                    }
                }
            });
            mBottomBar.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A detached fragment shows neither a toast nor a dialog.
                    if (getActivity() == null) {
                        return ;
                    }
                    if (CollectionUtils.isEmpty(datasToDelete)) {
                        ToastUtils.showToast(getActivity(), R.string.delete_no_video);
                    } else {
                        // A blank subclass title falls back to a built-in prompt.
                        String title = StringUtils.isNotBlank(getDeleteDialogTitle()) ? getDeleteDialogTitle() : "确认删除所选项？";
                        // Kept so that hideDeleteDialog can dismiss it later.
                        mDeleteDialog = DialogFactory.showDeleteVideoDialog(
                                getActivity(), title,
                                new TwoButtonAdapter() {
                                    @Override
                                    public void onSecondBtnClick() {
                                        super.onSecondBtnClick();
                                        onDeleteConfirmed();
                                    }
                                }, true);
                        mDeleteDialog.show();
                    }
                }
            });
        } else {
            mBottomBar.hide();
        }
    }

    protected void updateTitleBar() {
        if (!isAdded() || mTitleBar == null || getAdapter() == null) {
            return ;
        }
        // An empty list hides the right text and leaves delete mode.
        if (getAdapter().getItemCount() <= 0 ) {
            ViewUtils.setVisibility(mTitleBar.getRightTextView(), View.GONE);
            closeDeleteItem();
        } else {
            // The right text reads finish in delete mode and delete otherwise, and the second
            // right view shows only outside delete mode.
            mTitleBar.getRightTextView().setText(isDeleteOpen ? R.string.finish : R.string.delete);
            ViewUtils.setVisibility(mTitleBar.getRightTextView(), View.VISIBLE);
            mTitleBar.showRightTextView2(!isDeleteOpen);
        }
    }

    /**
     * Back in delete mode leaves the mode, clears the selection and returns false. Back otherwise
     * returns true, and every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDeleteOpen) {
                closeDeleteItem();
                onCancelSelectAllClicked();
                return false;
            }
            return true;
        }
        return false;
    }

    public void hideDeleteDialog() {
        // Does nothing when no dialog was made or it is already closed.
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.dismiss();
        }
    }
}
