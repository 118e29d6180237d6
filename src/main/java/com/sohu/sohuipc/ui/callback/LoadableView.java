/*
 * Extends BaseViewInterface with typed list adding, loading show and hide, error display by code,
 * and toasts by int id or string.
 */
package com.sohu.sohuipc.ui.callback;

import com.sohu.sohuipc.player.ui.viewinterface.BaseViewInterface;

import java.util.List;

/**
 * 加载界面(包含加载，加载失败等)
 * 
 */
public interface LoadableView<T> extends BaseViewInterface {

    public void addItemList(List<T> lst);

    void hideLoadingView();

    public void showErrorView(int errorCode);

    public void showLoadingView();

    public void toast(int id);

    public void toast(String text);
}
