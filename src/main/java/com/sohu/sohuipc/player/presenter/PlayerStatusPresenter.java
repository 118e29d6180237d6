package com.sohu.sohuipc.player.presenter;

import android.content.Context;

/**
 * The presenter that watches the network and the audio focus for a player screen.
 */
public interface PlayerStatusPresenter {

    void initManagers();

    void onResume();

    void onStop();

    int checkAudioFocus(Context context);

    int abandonAudioFocus(Context context);

    // The forms the player screens call.

    default void initListener() { initManagers(); }

    default void start() { initManagers(); }

    default void resume() { onResume(); }

    default void pause() { onStop(); }

    default void onPause() { onStop(); }
}
