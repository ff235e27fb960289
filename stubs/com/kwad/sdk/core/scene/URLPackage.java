// Stand-in for the ad SDK's URLPackage model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.scene;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class URLPackage extends BaseJsonModel {
    public int page;
    public String identity;
}
