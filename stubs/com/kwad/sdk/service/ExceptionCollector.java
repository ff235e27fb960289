// Stand-in for the ad SDK's exception collector (outside code): logs what the SDK hands it.
package com.kwad.sdk.service;

import android.util.Log;

public final class ExceptionCollector {
    private ExceptionCollector() {
    }

    public static void gatherException(Throwable th) {
        Log.w("ExceptionCollector", th);
    }
}
