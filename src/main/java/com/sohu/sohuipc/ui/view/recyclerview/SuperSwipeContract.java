/*
 * Pairs a list state enum with the view operations a presenter drives: content and info panes,
 * default loading, error and empty masks with int or String texts, a custom view, and refresh and
 * load-more controls.
 */
package com.sohu.sohuipc.ui.view.recyclerview;

import android.view.View;

public interface SuperSwipeContract {

    interface ISuperSwipePresenter {

        /**
         * Each value is mapped to a fixed sequence of view calls by SuperSwipePresenter.
         */
        enum ListViewState {
            EMPTY_LOADING,
            EMPTY_RETRY,
            EMPTY_BLANK,
            LIST_NORMAL_HAS_MORE,
            LIST_REFRESHING_AND_REFRESH,
            LIST_REFRESH_COMPLETE,
            LIST_NO_MORE,
            LIST_RETRY,
            EMPTY,
            DISMISS_MASK
        }

    }

    interface SuperSwipeView {

        void showContentView();

        void hideContentView();

        void showInfoView();

        void hideInfoView();

        void showDefaultLoadingView(int title);

        void showDefaultLoadingView(String title);

        /**
         * The int overloads take resource ids; the String ones take ready text.
         */
        void showDefaultErrorView(int defaultIconResId, int title, int subTitle, int buttonText);

        void showDefaultErrorView(int defaultIconResId, String title, String subTitle, String buttonText);

        void showDefaultEmptyView(int defaultIconResId, int title, int subTitle);

        void showDefaultEmptyView(int defaultIconResId, String title, String subTitle);

        void showCustomView(View view);

        void onLoadMoreComplete(boolean loadMoreEnabled);

        void onRefreshComplete();

        void onRefreshStart();

        void setRefreshEnable(boolean enable);

    }

}
