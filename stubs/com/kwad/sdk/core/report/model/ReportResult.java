// Stand-in for the ad SDK's ReportResult model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.report.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ReportResult extends BaseJsonModel {
    public int code;
    public String msg;
}
