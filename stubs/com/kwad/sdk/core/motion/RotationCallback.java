// Stand-in for the ad SDK's rotation listener (outside code).
package com.kwad.sdk.core.motion;

public interface RotationCallback {
    void onRotated(String rotation);

    void onRegisterFailed();
}
