// Stand-in for the ad SDK's ReportInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ReportInfo extends BaseJsonModel {
    public long llsid;
    public long creativeId;
    public int score;
    public int level;
    public String source;
}
