// Stand-in for the ad SDK's plugin component (outside code).
package com.kwad.sdk.components;

public interface PluginComponent {
    String getPluginVersion();
}
