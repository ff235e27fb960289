// Stand-in for the ad SDK's base JSON model (outside code): reads and writes itself through the parser registered for
// its class (JsonParsers).
package com.kwad.sdk.core.response.base;

import com.kwad.sdk.core.JsonParsers;
import com.kwad.sdk.core.b_2;

import org.json.JSONObject;

public abstract class BaseJsonModel implements b_2 {
    @Override
    public void parseJson(JSONObject json) {
        JsonParsers.parse(this, json);
    }

    @Override
    public JSONObject toJson() {
        return JsonParsers.toJson(this);
    }
}
