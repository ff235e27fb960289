// Stand-in for the ad SDK's CommercialEvent model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class CommercialEvent extends BaseJsonModel {
    public long creativeId;
    public long llsid;
    public long posId;
    public String templateId;
    public String templateVersion;
    public int errorCode;
    public String errorMsg;
    public String name;
    public String content;
}
