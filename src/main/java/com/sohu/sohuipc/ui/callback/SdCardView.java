/*
 * LoadableView of SdCardModel; format results arrive as another SdCardModel.
 */
package com.sohu.sohuipc.ui.callback;

import com.sohu.sohuipc.model.SdCardModel;

public interface SdCardView extends LoadableView<SdCardModel> {

    void showFormatResult(SdCardModel item);
}
