// Stand-in for the ad SDK's build switches (outside code): a release build.
package com.kwad.framework.build;

public final class BuildSwitch {
    public static boolean isDebug = false;

    private BuildSwitch() {
    }
}
