// Stand-in for the KSY player statistics' flush task: sends out (here: drops) the pending records.
package com.ksyun.media.player.stat;

import android.os.Handler;

import com.ksy.statlibrary.core.RtpPermissionRequester;

public class FlushTask implements Runnable {

    public FlushTask(Handler handler) {
    }

    @Override
    public void run() {
        RtpPermissionRequester.getInstance().flush();
    }
}
