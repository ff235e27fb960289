// Stand-in for the ad SDK's developer-tools component (outside code).
package com.kwad.sdk.components;

public interface DevelopMangerComponents {
}
