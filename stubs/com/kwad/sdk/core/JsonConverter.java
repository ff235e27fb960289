// Stand-in for the ad SDK's JSON converter contract (outside code): another name of JsonParser2.
package com.kwad.sdk.core;

public interface JsonConverter extends JsonParser2 {
}
