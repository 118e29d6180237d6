// Stand-in for the Xiaomi push SDK's MiPushClient: no Xiaomi push registration exists here, so
// there is no regId (null, as the SDK answers before registering).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static String getRegId(Context context) {
        return null;
    }
}
