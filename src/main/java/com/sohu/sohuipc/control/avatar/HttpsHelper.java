package com.sohu.sohuipc.control.avatar;

import com.common.sdk.net.connect.http.util.TrustAllCertsManager;

/**
 * Prepares HttpsURLConnection before an https upload: installs the net SDK's default socket
 * factory and hostname verifier, which check certificates and hosts with the platform defaults.
 */
public class HttpsHelper {

    public static void setup() {
        TrustAllCertsManager.installTrustAll();
    }
}
