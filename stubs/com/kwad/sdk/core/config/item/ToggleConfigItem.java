// Stand-in for the ad SDK's ToggleConfigItem (outside code): a JSON-object item.
package com.kwad.sdk.core.config.item;

public class ToggleConfigItem extends FeatureConfigItem {
}
