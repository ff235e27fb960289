// Stand-in for the ad SDK's ReportUrlInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ReportUrlInfo extends BaseJsonModel {
    public String reportUrl;
}
