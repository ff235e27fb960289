// Stand-in for the ad SDK's network error codes (outside code).
package com.kwad.sdk.core.network;

public final class NetworkError {
    public static final NetworkError FAILURE = new NetworkError(-1, "request failed");
    public static final NetworkError NETWORK_ERROR = new NetworkError(-2, "network error");
    public static final NetworkError TIMEOUT = new NetworkError(-3, "network timeout");

    public final int errorCode;
    public final String msg;

    private NetworkError(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
