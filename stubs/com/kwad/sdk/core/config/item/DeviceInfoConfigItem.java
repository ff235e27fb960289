// Stand-in for the ad SDK's device-id config item (outside code): a JSON-object item whose value may hold the
// device ids the server hands out; "" while it holds none.
package com.kwad.sdk.core.config.item;

import org.json.JSONObject;

public class DeviceInfoConfigItem extends FeatureConfigItem {
    public DeviceInfoConfigItem(String key) {
        super(key, null);
    }

    public String getImei() {
        return field("imei");
    }

    public String getOaid() {
        return field("oaid");
    }

    private String field(String name) {
        JSONObject value = getValue();
        return value == null ? "" : value.optString(name, "");
    }
}
