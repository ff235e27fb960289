// Stand-in for the ad SDK's connection settings (outside code): the system user agent and timeouts. The SDK's own
// request and extra header values are not known here: they are empty.
package com.kwad.sdk.core.network;

import java.net.HttpURLConnection;

public final class ConnectionConfigurator {
    private ConnectionConfigurator() {
    }

    public static String getDefaultUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static String getUserAgent() {
        return getDefaultUserAgent();
    }

    public static String getRequestHeaderValue() {
        return "";
    }

    public static String getExtraHeaderValue() {
        return "";
    }

    public static void configure(HttpURLConnection connection) {
        connection.setRequestProperty("User-Agent", getUserAgent());
        if (connection.getConnectTimeout() == 0) {
            connection.setConnectTimeout(10000);
        }
        if (connection.getReadTimeout() == 0) {
            connection.setReadTimeout(30000);
        }
    }
}
