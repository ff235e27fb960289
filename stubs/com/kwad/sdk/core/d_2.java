// Stand-in for the ad SDK's obfuscated JSON parser contract (outside code): a(model, json) reads, b(model, json) writes.
package com.kwad.sdk.core;

import org.json.JSONObject;

public interface d_2 {
    void a(b_2 model, JSONObject json);

    JSONObject b(b_2 model, JSONObject json);
}
