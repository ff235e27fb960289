// Stand-in for the ad SDK's VideoLoadResultModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.video.report.load;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class VideoLoadResultModel extends BaseJsonModel {
    public int code;
    public String msg;
    public String videoUrl;
    public long llsid;
    public long creativeId;
    public long requestId;
    public String extraInfo;
}
