// Stand-in for the ad SDK's AdVideoPreCacheConfig model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class AdVideoPreCacheConfig extends BaseJsonModel {
    public int adVideoPreCacheSize;
    public boolean continueLoadingAll;
}
