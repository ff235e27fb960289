// Stand-in for the ad SDK's CacheConfigItem (outside code): a JSON-object item.
package com.kwad.sdk.core.config.item;

public class CacheConfigItem extends FeatureConfigItem {
}
