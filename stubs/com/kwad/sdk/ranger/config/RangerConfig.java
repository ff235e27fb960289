// Stand-in for the ad SDK's RangerConfig model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.ranger.config;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RangerConfig extends BaseJsonModel {
}
