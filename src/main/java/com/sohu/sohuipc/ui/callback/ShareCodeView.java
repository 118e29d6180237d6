/*
 * Adds code-fetch success and failure callbacks, plus loading show and hide, to ToastView.
 */
package com.sohu.sohuipc.ui.callback;

import com.sohu.sohuipc.model.ShareCodeModel;

public interface ShareCodeView extends ToastView {

    public void getCodeFailure(int statu);

    public void getCodeSuccess(ShareCodeModel item);

    public void hideLoadingView();

    public void showLoadingView();

}
