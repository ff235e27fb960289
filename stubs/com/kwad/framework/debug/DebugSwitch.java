// Stand-in for the ad SDK's debug switch (outside code): off.
package com.kwad.framework.debug;

public final class DebugSwitch {
    public static boolean isDebug = false;

    private DebugSwitch() {
    }
}
