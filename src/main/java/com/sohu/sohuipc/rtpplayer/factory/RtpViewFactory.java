/*
 * Registry of player views in a static two-level map, keyed by player type first and view slot
 * second. setView stores or replaces a view, getView looks one up, and destroyView drops every
 * view of a type at once.
 */
package com.sohu.sohuipc.rtpplayer.factory;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.player.ui.viewinterface.BaseViewInterface;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;

import java.util.HashMap;
import java.util.Map;

public class RtpViewFactory {

    /**存储所有的View*/
    private static Map<RtpPlayerType, Map<RtpViewType, BaseViewInterface>> viewMap = new HashMap<>();

    public enum RtpViewType {
        VIEW_TYPE_PLAYER_MAIN,
        VIEW_TYPE_MEDIACONTROLLERVIEW,
        VIEW_TYPE_DETAIL_CONTAINER_VIEW
    }

    public static void setView(RtpPlayerType type, RtpViewType viewType, BaseViewInterface view) {
        LogUtils.d("RtpViewFactory", "RtpViewFactory, setView, viewType is " + viewType  + ", view is " + view + ", RtpViewFactory is " + type);
        // The inner map is created on first use for each type, so callers never need to register a
        // type beforehand.
        if(viewMap.get(type) == null) {
            viewMap.put(type, new HashMap<RtpViewType, BaseViewInterface>());
        }
        viewMap.get(type).put(viewType, view);
    }


    public static BaseViewInterface getView(RtpPlayerType type, RtpViewType viewType) {
        // Even a lookup adds an empty inner map for an unseen type; the result is null when that
        // slot holds no view.
        if (viewMap.get(type) == null) {
            viewMap.put(type, new HashMap<RtpViewType, BaseViewInterface>());
        }
        LogUtils.d("RtpViewFactory", "RtpViewFactory, getView, viewType is " + viewType + ", RtpViewFactory is " + type
                + ", view is " + viewMap.get(type).get(viewType));
        return viewMap.get(type).get(viewType);
    }

    public static void destroyView(RtpPlayerType type) {
        LogUtils.d("RtpViewFactory", "Factory, destroy, playerType is " + type);
        viewMap.remove(type);
    }
}
