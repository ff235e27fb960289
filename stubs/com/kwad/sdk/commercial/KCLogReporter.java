// Stand-in for the ad SDK's commercial log reporter (outside code): the SDK sends these logs to its own server, which
// can't be had; this stand-in writes each log to the Android log.
package com.kwad.sdk.commercial;

import android.util.Log;

import com.kwad.sdk.core.JsonModel;

public final class KCLogReporter {
    private KCLogReporter() {
    }

    public static void report(String logType, JsonModel msg) {
        Log.i("KCLogReporter", logType + " " + (msg == null ? "" : msg.toJson()));
    }

    public static void reportDirect(String logType, JsonModel msg) {
        report(logType, msg);
    }
}
