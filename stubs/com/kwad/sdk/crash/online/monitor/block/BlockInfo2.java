// Stand-in for the ad SDK's BlockInfo2 model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.crash.online.monitor.block;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class BlockInfo2 extends BaseJsonModel {
    public String blockTag;
    public String errorMsg;
    public boolean isMainThread;
    public boolean isBackground;
}
