// Stand-in for the ad SDK's HTTP download contract (outside code): copies a URL's body into a stream.
package com.kwad.sdk.export.proxy;

import java.io.IOException;
import java.io.OutputStream;

public interface AdHttpProxy {
    boolean downloadUrlToStream(String url, OutputStream out, long fileSize, AdHttpResponseListener listener)
            throws IOException;
}
