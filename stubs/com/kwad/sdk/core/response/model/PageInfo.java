// Stand-in for the ad SDK's PageInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class PageInfo extends BaseJsonModel {
    public int pageType;
}
