// Stand-in for the vivo push SDK (com.vivo.push): the vivo push service is a device service that is not here. The
// client reports every action as unsupported (state 101) and has no registration id, unless a test's own call gives
// this device one (setRegIdForTest): then it answers as a device with the push service would (state 0, that id).
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.vivo.push.util.VivoPushException;

public class PushClient {
    /** The state code of an action the device does not support. */
    public static final int STATE_NOT_SUPPORTED = 101;

    private static final PushClient instance = new PushClient();
    private static String regId;

    /** Only a test calls this: the device has the push service and is registered under [id] (null: none again). */
    public static void setRegIdForTest(String id) {
        regId = id;
    }

    public static PushClient getInstance(Context context) {
        return instance;
    }

    public void initialize() throws VivoPushException {
    }

    public void turnOnPush(IPushActionListener listener) {
        report(listener);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        report(listener);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        report(listener);
    }

    /** The id this device is registered under; none without the push service. */
    public String getRegId() {
        return regId;
    }

    private static void report(IPushActionListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(regId != null ? 0 : STATE_NOT_SUPPORTED));
    }
}
