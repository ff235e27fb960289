// Stand-in for the ad SDK's external-host flag (outside code).
package com.kwad.sdk.service.api;

public interface ExternalStateProvider {
    boolean getIsExternal();
}
