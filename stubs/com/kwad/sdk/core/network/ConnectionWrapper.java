// Stand-in for the ad SDK's connection monitor hook (outside code): the SDK watches its connections; this stand-in
// watches none and leaves the connection as it is.
package com.kwad.sdk.core.network;

import java.net.HttpURLConnection;

public final class ConnectionWrapper {
    private ConnectionWrapper() {
    }

    public static HttpURLConnection wrapHttpURLConnection(HttpURLConnection connection) {
        return connection;
    }
}
