// Stand-in for the ad SDK's SplashSkipViewModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.splashscreen.local;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class SplashSkipViewModel extends BaseJsonModel {
    public int skipSecond;
}
