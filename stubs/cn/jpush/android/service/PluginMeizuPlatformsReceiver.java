// Stand-in for the JPush SDK's PluginMeizuPlatformsReceiver: receives Meizu push registration
// broadcasts (com.meizu.flyme.push.intent.REGISTER.FEEDBACK, push id in the "push_id" extra) and
// reports them through onRegisterStatus.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

public class PluginMeizuPlatformsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String pushId = intent.getStringExtra("push_id");
        if (pushId != null) {
            onRegisterStatus(context, new RegisterStatus(pushId));
        }
    }

    public void onRegister(Context context, String pushId) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }
}
