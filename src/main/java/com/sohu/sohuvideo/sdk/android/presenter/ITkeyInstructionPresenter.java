package com.sohu.sohuvideo.sdk.android.presenter;

import com.sohu.sohuvideo.sdk.android.enums.InstructionFetchType;

/**
 * Keeps the statistics keys fresh and hands out the one valid now.
 */
public interface ITkeyInstructionPresenter {

    /**
     * @param fromConfigNet true to send the queued logs once the keys arrive
     */
    void fetchInstructionsFromNet(boolean fromConfigNet);

    InstructionFetchType getFetchType();

    String getInstruction();

    boolean isInProcessing();
}
