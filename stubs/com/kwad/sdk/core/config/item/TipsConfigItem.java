// Stand-in for the ad SDK's TipsConfigItem (outside code): a JSON-object item.
package com.kwad.sdk.core.config.item;

public class TipsConfigItem extends FeatureConfigItem {
}
