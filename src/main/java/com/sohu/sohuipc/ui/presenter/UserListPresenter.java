package com.sohu.sohuipc.ui.presenter;

import android.content.Context;

import com.sohu.sohuipc.ui.callback.LoadableView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.command.WifiListCommand;
import com.sohu.sohuipc.ui.command.WifiResultListTask;

/**
 * Connects a LoadableView to a WifiListCommand model: loadData asks the model for items and passes
 * the result, or the error code, to the view.
 */
public class UserListPresenter {
    
    private LoadableView view;
    private WifiResultListTask model;
    
    /**
     * 初始化
     * @param view
     * @param context
     */
    public UserListPresenter(LoadableView view, Context context) {
        this.view = view;
        model = new WifiListCommand(context);
    }

    /**
     * 重新加载
     */
    public void reload() {
        // Only resets the model; nothing is fetched until loadData is called again.
        model.reset();
    }
    
    public void loadData() {
        // The empty Object array passes no extra arguments to the model.
        model.loadItems(new StatusView() {
            
            @Override
            public void showNormalView() {
                view.addItemList(model.getData());
            }

            @Override
            public void showUnNormalView(int err, String errorMsg) {
                view.showErrorView(err);
            }
        }, new Object[0]);
    }

}
