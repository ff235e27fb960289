// Stand-in for the ad SDK's model parser contract (outside code): another name of JsonParser2.
package com.kwad.sdk.core;

public interface JsonModelParser extends JsonParser2 {
}
