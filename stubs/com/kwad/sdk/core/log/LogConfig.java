// Stand-in for the ad SDK's log settings (outside code): debug mode is off.
package com.kwad.sdk.core.log;

public final class LogConfig {
    public static Boolean debug = false;

    private LogConfig() {
    }
}
