// Stand-in for the KSY player statistics' start task: starts the statistics sender.
package com.ksyun.media.player.stat;

import android.content.Context;
import android.os.Handler;

import com.ksy.statlibrary.core.RtpPermissionRequester;

public class StartTask implements Runnable {

    public StartTask(Handler handler, Context context) {
    }

    @Override
    public void run() {
        RtpPermissionRequester.getInstance().resume();
    }
}
