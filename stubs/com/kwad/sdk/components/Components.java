// Stand-in for the ad SDK's component registry (outside code): the optional SDK components loaded in this host;
// none is, so every lookup gives null as it does for a component that is absent.
package com.kwad.sdk.components;

public final class Components {
    private Components() {
    }

    public static <T> T get(Class<T> type) {
        return null;
    }
}
