// Stand-in for the ad SDK's ImageLoaderInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.imageloader;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ImageLoaderInfo extends BaseJsonModel {
    public int totalCount;
    public int failedCount;
    public int successCount;
    public double duration;
}
