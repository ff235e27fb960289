// Stand-in for the ad SDK's download progress listener (outside code): onResponseProgress returns true to stop.
package com.kwad.sdk.export.proxy;

public interface AdHttpResponseListener {
    void onResponseStart();

    boolean onResponseProgress(long soFarBytes, long totalBytes);

    void onResponseEnd();
}
