// Stand-in for the ad SDK's b model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.commercial.d;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class b extends BaseJsonModel {
    public String anp;
    public String anq;
}
