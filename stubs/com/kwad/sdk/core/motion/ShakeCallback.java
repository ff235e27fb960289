// Stand-in for the ad SDK's shake listener (outside code).
package com.kwad.sdk.core.motion;

public interface ShakeCallback {
    void onShake(double acceleration);

    void onRegisterFailed();
}
