// Stand-in for the ad SDK's bridge to a phone maker's OAID SDK (outside code): that SDK is not in this app, so the
// bridge reports no support and never calls back.
package com.kwad.sdk.oaid;

import android.content.Context;

public final class OADIDSDKHelper {
    public interface OaidCallback {
        void onOaidLoaded(String oaid);
    }

    private OADIDSDKHelper() {
    }

    public static boolean isSupport() {
        return false;
    }

    public static void getOAId(Context context, OaidCallback callback) {
    }
}
