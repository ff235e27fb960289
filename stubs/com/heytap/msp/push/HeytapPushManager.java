// Stand-in for the OPPO/Heytap push SDK (com.heytap.msp.push, not served): the push service is a device service
// that is not here, so push is not supported.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    public static boolean isSupportPush(Context context) {
        return false;
    }
}
