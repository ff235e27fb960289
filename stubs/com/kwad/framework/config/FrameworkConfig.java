// Stand-in for the ad SDK's framework settings (outside code): release mode, the external player off.
package com.kwad.framework.config;

public final class FrameworkConfig {
    public static boolean DEBUG = false;
    public static boolean playerEnabled = false;

    private FrameworkConfig() {
    }
}
