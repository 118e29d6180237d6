/*
 * LoadableView of ShareUserModel plus showBottomView taking a model and index.
 */
package com.sohu.sohuipc.ui.callback;

import com.sohu.sohuipc.model.ShareUserModel;

public interface ShareUserView extends LoadableView<ShareUserModel> {

    public void showBottomView(ShareUserModel model, int newIndex);
}
