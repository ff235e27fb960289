// Stand-in for the ad SDK's component registry under another name (outside code): Components serves it.
package com.kwad.sdk.components;

public final class ComponentsManager {
    private ComponentsManager() {
    }

    public static <T> T get(Class<T> type) {
        return Components.get(type);
    }
}
