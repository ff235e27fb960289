// Stand-in for the ad SDK's event reporter (outside code): the SDK sends events to its own server, which can't be
// had; this stand-in writes each event to the Android log.
package com.kwad.sdk.core.report;

import android.util.Log;

public final class ReportManager {
    private ReportManager() {
    }

    public static void report(ReportEvent event) {
        Log.i("ReportManager", String.valueOf(event.toJson()));
    }
}
