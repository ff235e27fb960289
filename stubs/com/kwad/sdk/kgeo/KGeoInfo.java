// Stand-in for the ad SDK's KGeoInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.kgeo;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class KGeoInfo extends BaseJsonModel {
    public double latitude;
    public double longitude;
    public int range;
    public int rate;
}
