// Stand-in for the ad SDK's ReportConfigItem (outside code): a JSON-object item.
package com.kwad.sdk.core.config.item;

public class ReportConfigItem extends FeatureConfigItem {
}
