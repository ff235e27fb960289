// Stand-in for the ad SDK's direct-IP table (outside code): the SDK's server hands it host-to-IP pairs; none is known
// here, so every host goes through the system DNS.
package com.kwad.sdk.ip.direct;

public final class DirectIpResolver {
    private DirectIpResolver() {
    }

    public static String getDirectIp(String host) {
        return null;
    }
}
