// Stand-in for the ad SDK's ReportTemplateInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.report.template;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ReportTemplateInfo extends BaseJsonModel {
    public String templateId;
    public String templateName;
    public int impressionCount;
    public int clickCount;
    public int playCount;
    public int endCount;
    public int errorCount;
}
