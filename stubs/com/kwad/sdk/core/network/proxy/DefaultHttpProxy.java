// Stand-in for the ad SDK's default download proxy (outside code): downloads through HttpURLConnection.
package com.kwad.sdk.core.network.proxy;

import com.kwad.sdk.core.network.http.HttpRequester;
import com.kwad.sdk.export.proxy.AdHttpProxy;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;

import java.io.IOException;
import java.io.OutputStream;

public class DefaultHttpProxy implements AdHttpProxy {
    @Override
    public boolean downloadUrlToStream(String url, OutputStream out, long fileSize, AdHttpResponseListener listener)
            throws IOException {
        return HttpRequester.downloadUrlToStream(url, out, fileSize, listener);
    }
}
