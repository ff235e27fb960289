// Stand-in for the ad SDK's live-ad accessors (outside code).
package com.kwad.sdk.core.response.adinfo;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

final class AdLiveHelper {
    private AdLiveHelper() {
    }

    /** The live stream the ad points at, empty when it points at none. */
    static String getLiveInfo(AdInfo adInfo) {
        return adInfo == null || adInfo.adBaseInfo == null ? "" : adInfo.adBaseInfo.liveStreamId;
    }

    static AdMatrixInfo.MerchantLiveReservationInfo getMerchantLiveReservationInfo(AdTemplate adTemplate) {
        AdMatrixInfo matrix = AdTemplateConverter.getAdInfo(adTemplate).adMatrixInfo;
        return matrix == null || matrix.adDataV2 == null ? null : matrix.adDataV2.merchantLiveReservationInfo;
    }
}
