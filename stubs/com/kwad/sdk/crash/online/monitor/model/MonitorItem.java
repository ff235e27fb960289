// Stand-in for the ad SDK's MonitorItem model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.crash.online.monitor.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class MonitorItem extends BaseJsonModel {
}
