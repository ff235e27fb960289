// Stand-in for the ad SDK's policy config item (outside code): a JSON-object item; ConfigItemValue is the model of
// one policy value.
package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class PolicyConfigItem extends FeatureConfigItem {
    public static class ConfigItemValue extends BaseJsonModel {
        public String primaryValue;
        public String secondaryValue;
    }
}
