/*
 * Stores view instances in a two-level map, keyed first by player type and then by view type.
 * setView registers a view, getView looks one up, and destroy drops the whole inner map of a
 * player type. None of these methods is synchronized.
 */
package com.sohu.sohuipc.player.factory;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.ui.viewinterface.BaseViewInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据不同PlayerType返回不同的View
 */
public class ViewFactory {
    /** Map的key为PlayerType, value为Map<ViewType, View> : 该Map记录PlayerType相对应的View实例,方便操作 */
    private static Map<PlayerType, Map<ViewType, BaseViewInterface>> viewsByPlayerType = new HashMap<>();

    /** 根据PlayerType及ViewType设置对应的View实例 */
    public static void setView(PlayerType playerType, ViewType viewType,
            BaseViewInterface view) {
        LogUtils.d("ViewFactory", "Factory, setView, viewType is " + viewType + ", view is " + view
                + ", playerType is " + playerType);
        // The inner map is created on first use. A later setView with the same player type and
        // view type replaces the earlier view.
        if (viewsByPlayerType.get(playerType) == null) {
            viewsByPlayerType.put(playerType, new HashMap<ViewType, BaseViewInterface>());
        }
        viewsByPlayerType.get(playerType).put(viewType, view);
    }

    /** 根据PlayerType及ViewType获取对应的View实例 */
    public static BaseViewInterface getView(PlayerType playerType, ViewType viewType) {
        // A lookup also creates an empty inner map, so an entry for the player type remains even
        // when nothing was set. A view that was never set returns null.
        if (viewsByPlayerType.get(playerType) == null) {
            viewsByPlayerType.put(playerType, new HashMap<ViewType, BaseViewInterface>());
        }
        LogUtils.d("ViewFactory", "Factory, getView, viewType is " + viewType + ", playerType is "
                + playerType + ", view is " + viewsByPlayerType.get(playerType).get(viewType));
        return viewsByPlayerType.get(playerType).get(viewType);
    }

    /** 释放PlayerType对应的View实例引用 */
    public static void destroy(PlayerType playerType) {
        LogUtils.d("ViewFactory", "Factory, destroy, playerType is " + playerType);
        viewsByPlayerType.remove(playerType);
    }

    public enum ViewType {
        VIEW_TYPE_PLAYER_MAIN,
        VIEW_TYPE_MEDIACONTROLLERVIEW,
        VIEW_TYPE_DETAIL_CONTAINER_VIEW,
        VIEW_TYPE_TIME_SCALE_VIEW,
    }
}
