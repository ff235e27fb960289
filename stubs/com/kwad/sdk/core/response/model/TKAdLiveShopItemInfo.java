// Stand-in for the ad SDK's TKAdLiveShopItemInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class TKAdLiveShopItemInfo extends BaseJsonModel {
    public String itemId;
    public String imageUrl;
    public String title;
    public String price;
}
