// Stand-in for the ad SDK's key config item (outside code): a string item, empty by default; Range is the model of
// a number range such an item may hold.
package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class KeyConfigItem extends StringConfigItem {
    public KeyConfigItem(String key) {
        super(key, "");
    }

    public static class Range extends BaseJsonModel {
        public int minValue;
        public int maxValue;
    }
}
