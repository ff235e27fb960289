// Stand-in for the ad SDK's ReportData model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ReportData {
    public static class ReportInfo extends BaseJsonModel {
        public int sceneType;
        public int pageType;
        public int position;
        public int actionType;
        public int clickType;
        public String entryId;
        public long durationMs;
        public int playStatus;
        public long startTime;
        public int adnType;
        public String adnName;
        public int adnMaterialType;
        public int retryCount;
        public String payload;
        public int installStatus;
        public String packageName;
        public int downloadStatus;
        public int downloadSource;
        public int errorCode;
        public String errorMessage;
        public String sourceUrl;
        public int contentType;
        public int styleType;
        public String sessionId;
        public String extraInfo;
        public int closeType;
        public int showCount;
        public long loadTime;
        public long requestTime;
        public long renderTime;
        public int renderType;
        public int screenOrientation;
        public int videoPlayState;
        public int muteState;
        public ReportData.ReportTemplateInfo templateInfo;
        public int elementType;
        public long playedDuration;
        public int triggerType;
        public int convertType;
        public int landingPageType;
        public double price;
        public String requestId;
        public int bidStatus;
        public int cacheStatus;
        public int adxResult;
        public int interactionType;
        public int dialogType;
        public int autoCloseType;
        public int exitType;
        public String customData;
    }
    public static class ReportTemplateInfo extends BaseJsonModel {
    }
}
