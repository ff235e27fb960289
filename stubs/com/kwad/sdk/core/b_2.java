// Stand-in for the ad SDK's obfuscated JSON model contract (outside code): the JsonModel of the d_2 parsers.
package com.kwad.sdk.core;

public interface b_2 extends JsonModel {
}
