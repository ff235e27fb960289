// Stand-in for the ad SDK's ad template accessors (outside code): the template's first ad, its style and task type.
package com.kwad.sdk.core.response.adinfo;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public final class AdTemplateConverter {
    private AdTemplateConverter() {
    }

    /** The template's first ad; an empty one when it holds none. */
    public static AdInfo getAdInfo(AdTemplate adTemplate) {
        if (adTemplate == null || adTemplate.adInfoList == null || adTemplate.adInfoList.isEmpty()) {
            return new AdInfo();
        }
        return adTemplate.adInfoList.get(0);
    }

    public static int getAdStyle(AdTemplate adTemplate) {
        return adTemplate.mAdScene != null ? adTemplate.mAdScene.getAdStyle() : adTemplate.adStyle;
    }

    public static int getTaskType(AdTemplate adTemplate) {
        AdMatrixInfo matrix = getAdInfo(adTemplate).adMatrixInfo;
        if (matrix == null || matrix.adDataV2 == null || matrix.adDataV2.rewardVideoTaskInfo == null) {
            return 0;
        }
        return matrix.adDataV2.rewardVideoTaskInfo.taskType;
    }
}
