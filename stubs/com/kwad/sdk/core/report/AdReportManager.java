// Stand-in for the ad SDK's ad event reporter (outside code): the SDK sends these events to its own server, which
// can't be had; this stand-in writes each to the Android log.
package com.kwad.sdk.core.report;

import android.util.Log;

import com.kwad.sdk.core.response.model.AdTemplate;

public final class AdReportManager {
    private static final String TAG = "AdReportManager";

    private AdReportManager() {
    }

    public static void reportUrlOpenSuccess(AdTemplate adTemplate, String url, int scene, ReportParams.ClientParams params) {
        Log.i(TAG, "url open success scene=" + scene + " url=" + url);
    }

    public static void reportUrlOpenFailure(AdTemplate adTemplate, String url, int scene, ReportParams.ClientParams params) {
        Log.i(TAG, "url open failure scene=" + scene + " url=" + url);
    }
}
