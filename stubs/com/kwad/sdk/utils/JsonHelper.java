// Stand-in for the ad SDK's JSON helpers under another name (outside code): JsonUtils serves its calls.
package com.kwad.sdk.utils;

public final class JsonHelper extends JsonUtils {
    private JsonHelper() {
    }
}
