/*
 * Translates a ListViewState into calls on the SuperSwipeView it was built with. The empty states
 * hide the content pane, show the info pane with a loading, error or empty mask and disable
 * pull-to-refresh; the list states do the reverse and also drive refresh and load-more. Two
 * switches hold the same mapping, one passing string texts and one passing resource ids, and the
 * short overloads funnel into the id version with -1 for omitted values.
 */
package com.sohu.sohuipc.ui.view.recyclerview;

import android.view.View;

public class SuperSwipePresenter implements SuperSwipeContract.ISuperSwipePresenter {

    /**
     * The only state; the presenter keeps no record of the current ListViewState, so every call
     * reapplies a full mapping.
     */
    private SuperSwipeContract.SuperSwipeView view;

    public SuperSwipePresenter(SuperSwipeContract.SuperSwipeView view) {
        this.view = view;
    }

    public void applyState(ListViewState state) {
        // Passes -1 for icon, title and subtitle, and applyStateWithCode adds -1 for the button
        // text.
        applyStateWithCode(state, -1, -1, -1);
    }

    /**
     * -1 fills the button text; call applyStateWithCodes to set it.
     */
    public void applyStateWithCode(ListViewState state, int defaultIconResId, int title, int subTitle) {
        applyStateWithCodes(state, defaultIconResId, title, subTitle, -1);
    }

    /**
     * ErrorCode is forwarded as the icon resource id of the error and empty views, and title alone
     * reaches the loading view.
     */
    public void applyStateWithText(ListViewState state, int ErrorCode, String title, String subTitle, String buttonText) {

        switch (state) {
            case EMPTY_LOADING: {
                view.hideContentView();
                view.showInfoView();
                view.showDefaultLoadingView(title);
                view.setRefreshEnable(false);
                break;
            }
            case EMPTY_RETRY: {
                view.hideContentView();
                view.showInfoView();
                view.showDefaultErrorView(ErrorCode, title, subTitle, buttonText);
                view.setRefreshEnable(false);
                break;
            }

            case EMPTY_BLANK: {
                view.hideContentView();
                view.showInfoView();
                view.showDefaultEmptyView(ErrorCode, title, subTitle);
                view.setRefreshEnable(false);
                break;
            }
            // Same calls as LIST_RETRY: load-more is re-enabled and refresh allowed.
            case LIST_NORMAL_HAS_MORE: {
                view.hideInfoView();
                view.showContentView();
                view.onLoadMoreComplete(true);
                view.setRefreshEnable(true);
                break;
            }
            case LIST_REFRESHING_AND_REFRESH: {
                view.hideInfoView();
                view.showContentView();
                view.onRefreshStart();
                view.setRefreshEnable(true);
                break;
            }
            // Ends the refresh and also reopens load-more in one step.
            case LIST_REFRESH_COMPLETE: {
                view.hideInfoView();
                view.showContentView();
                view.onRefreshComplete();
                view.onLoadMoreComplete(true);
                view.setRefreshEnable(true);
                break;
            }
            case LIST_RETRY: {
                view.hideInfoView();
                view.showContentView();
                view.onLoadMoreComplete(true);
                view.setRefreshEnable(true);
                break;
            }
            // The only state that passes false to onLoadMoreComplete.
            case LIST_NO_MORE: {
                view.hideInfoView();
                view.showContentView();
                view.onLoadMoreComplete(false);
                view.setRefreshEnable(true);
                break;
            }
            // Hides only the info pane and leaves content visibility unchanged, unlike the other
            // list states.
            case DISMISS_MASK: {
                view.hideInfoView();
                view.setRefreshEnable(true);
                break;
            }
            // Hides both panes, so nothing is shown; the id version hides them in the opposite
            // order.
            case EMPTY: {
                view.hideContentView();
                view.hideInfoView();
                view.setRefreshEnable(false);
                break;
            }
            default:
                break;
        }
    }

    public void applyStateWithCodes(ListViewState state, int defaultIconResId, int title, int subTitle,
                                    int buttonText) {

        // Mirrors the string switch case for case; a change to one mapping needs the same change
        // in the other.
        switch (state) {
            case EMPTY_LOADING: {
                view.hideContentView();
                view.showInfoView();
                // Only title reaches the loading view; icon and subtitle are ignored in this
                // state.
                view.showDefaultLoadingView(title);
                view.setRefreshEnable(false);
                break;
            }
            case EMPTY_RETRY: {
                view.hideContentView();
                view.showInfoView();
                // Reaches the four-int error overload; through applyState all four are -1.
                view.showDefaultErrorView(defaultIconResId, title, subTitle, buttonText);
                view.setRefreshEnable(false);
                break;
            }

            case EMPTY_BLANK: {
                view.hideContentView();
                view.showInfoView();
                view.showDefaultEmptyView(defaultIconResId, title, subTitle);
                view.setRefreshEnable(false);
                break;
            }
            case LIST_NORMAL_HAS_MORE: {
                view.hideInfoView();
                view.showContentView();
                view.onLoadMoreComplete(true);
                view.setRefreshEnable(true);
                break;
            }
            case LIST_REFRESHING_AND_REFRESH: {
                view.hideInfoView();
                view.showContentView();
                view.onRefreshStart();
                view.setRefreshEnable(true);
                break;
            }
            case LIST_REFRESH_COMPLETE: {
                view.hideInfoView();
                view.showContentView();
                view.onRefreshComplete();
                view.onLoadMoreComplete(true);
                view.setRefreshEnable(true);
                break;
            }
            case LIST_RETRY: {
                view.hideInfoView();
                view.showContentView();
                view.onLoadMoreComplete(true);
                view.setRefreshEnable(true);
                break;
            }
            case LIST_NO_MORE: {
                view.hideInfoView();
                view.showContentView();
                view.onLoadMoreComplete(false);
                view.setRefreshEnable(true);
                break;
            }
            case DISMISS_MASK: {
                view.hideInfoView();
                view.setRefreshEnable(true);
                break;
            }
            case EMPTY: {
                view.hideInfoView();
                view.hideContentView();
                view.setRefreshEnable(false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Unlike the state methods this leaves the refresh setting as it was.
     */
    public void applyCustomState(View customView) {
        view.hideContentView();
        view.showInfoView();
        view.showCustomView(customView);
    }

}
