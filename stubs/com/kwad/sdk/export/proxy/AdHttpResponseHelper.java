// Stand-in for the ad SDK's listener helper (outside code): tells a listener, when there is one.
package com.kwad.sdk.export.proxy;

public final class AdHttpResponseHelper {
    private AdHttpResponseHelper() {
    }

    public static void notifyResponseStart(AdHttpResponseListener listener) {
        if (listener != null) {
            listener.onResponseStart();
        }
    }

    /** @return whether the listener asks to stop the download */
    public static boolean notifyResponseProgress(AdHttpResponseListener listener, long soFarBytes, long totalBytes) {
        return listener != null && listener.onResponseProgress(soFarBytes, totalBytes);
    }

    public static void notifyResponseEnd(AdHttpResponseListener listener) {
        if (listener != null) {
            listener.onResponseEnd();
        }
    }
}
