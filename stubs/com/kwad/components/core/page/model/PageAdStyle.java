// Stand-in for the ad SDK's PageAdStyle model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.page.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class PageAdStyle extends BaseJsonModel {
    public int adStyle;
    public int subStyle;
}
