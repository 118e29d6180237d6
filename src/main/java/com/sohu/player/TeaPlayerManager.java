package com.sohu.player;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live players. Once a player is ready to play, its view is nudged by one pixel and back
 * on restore, which makes some devices lay out the freshly sized surface; isMove marks a nudged
 * player.
 */
public class TeaPlayerManager {
    private static TeaPlayerManager instance;

    private final List<SohuMediaPlayer> players = new ArrayList<SohuMediaPlayer>();

    public static synchronized TeaPlayerManager getInstance() {
        if (instance == null) {
            instance = new TeaPlayerManager();
        }
        return instance;
    }

    public synchronized void addPlayer(SohuMediaPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public synchronized void removePlayer(SohuMediaPlayer player) {
        players.remove(player);
    }

    public void moveView(SohuMediaPlayer player) {
        View view = displayView(player);
        if (view != null && player.isMove == 0) {
            view.setTranslationX(view.getTranslationX() + 1);
            player.isMove = 1;
        }
    }

    public void restoreView(SohuMediaPlayer player) {
        View view = displayView(player);
        if (view != null && player.isMove == 1) {
            view.setTranslationX(view.getTranslationX() - 1);
        }
        player.isMove = 0;
    }

    public void resetMoveState(SohuMediaPlayer player) {
        player.isMove = 0;
    }

    private View displayView(SohuMediaPlayer player) {
        return player.getDisplayView() != null ? player.getDisplayView() : player.getDisplayTextureView();
    }
}
