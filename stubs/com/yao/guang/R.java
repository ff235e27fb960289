/*
 * Stand-in for the ad SDK's R (com.yao.guang): its layouts and ids live in the app's res (yg_sdk_*), so each nested
 * class extends the app's, as a library's R does after linking.
 */
package com.yao.guang;

public final class R {
    public static final class id extends com.quaronia.finevideo.R.id {
    }

    public static final class layout extends com.quaronia.finevideo.R.layout {
    }
}
