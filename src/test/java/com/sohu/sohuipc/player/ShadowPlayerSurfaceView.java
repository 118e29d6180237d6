package com.sohu.sohuipc.player;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sohu.player.SohuMediaPlayerConstants;
import com.sohu.sohuipc.player.control.PlayerConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's SurfaceView for the player tests: its holder has a surface, as on a phone
 * (Robolectric's holder has none, and the player library reads it when it is handed the view).
 */
@Implements(SurfaceView.class)
public class ShadowPlayerSurfaceView extends ShadowSurfaceView {

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        private final Surface surface = new Surface(new SurfaceTexture(0));

        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /**
     * Makes the emulated phone an x86 one on every host and lets the player library look again: it
     * picks its decoder once per process by Build.CPU_ABI and, on ARM, by /proc/cpuinfo, which here
     * is the host's, not the phone's.
     */
    public static void x86Phone() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        SohuMediaPlayerConstants.MultiPlayerConfig.isLoadSo = false;
        ReflectionHelpers.setStaticField(PlayerConfig.class, "playerInited", false);
    }
}
