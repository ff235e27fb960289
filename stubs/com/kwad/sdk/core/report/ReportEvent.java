// Stand-in for the ad SDK's ReportEvent model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ReportEvent extends BaseJsonModel {
    public long timestamp;
    public String sessionId;
    public long seqId;
    public long listId;
    public long actionType;
    public String payload;
    public long llsid;
    public org.json.JSONObject extraData;
    public org.json.JSONObject adExtraData;
    public long posId;
    public int contentType;
    public int realShowType;
    public long photoId;
    public long position;
    public long photoSize;
    public long photoDuration;
    public long playedDuration;
    public long effectivePlayDuration;
    public long blockDuration;
    public long bufferDuration;
    public long startDuration;
    public long stayDuration;
    public long totalPlayDuration;
    public int contentSourceType;
    public int adStyle;
    public String entryPageSource;
    public com.kwad.sdk.core.scene.URLPackage urlPackage;
    public com.kwad.sdk.core.scene.URLPackage referUrlPackage;
    public long sourcePhotoId;
    public String pageSourceDetail;
    public org.json.JSONArray photoIdList;
    public org.json.JSONArray adIdList;
    public ReportEvent.ReportCounts reportCounts;
    public int itemType;
    public int actionStyle;
    public int playerType;
    public int videoPlayMode;
    public int downloadStatus;
    public String downloadSource;
    public String errorMsg;
    public int errorCode;
    public long creativeId;
    public String packageName;
    public org.json.JSONObject appExtraInfo;
    public org.json.JSONArray appInfoList;
    public long downloadDuration;
    public int pageType;
    public int installStatus;
    public int sdkType;
    public int adNum;
    public org.json.JSONArray templateIds;
    public boolean isCached;
    public String cacheKey;
    public int retryCount;
    public long clickTime;
    public long showTime;
    public int closeType;
    public String closeReason;
    public long loadStartTime;
    public long loadEndTime;
    public long renderStartTime;
    public long renderEndTime;
    public String requestId;
    public String templateId;
    public long templateVersion;
    public long templateUpdateTime;
    public int templateState;
    public org.json.JSONArray templateList;
    public long resourceSize;
    public org.json.JSONArray resourceList;
    public String jsVersion;
    public String jsFileName;
    public String jsConfig;
    public String webUrl;
    public String landingPageUrl;
    public int landingPageType;
    public String pluginName;
    public String pluginVersion;
    public String trace;
    public int launchType;
    public int networkType;
    public String sdkVersion;
    public String appVersion;
    public String appId;
    public int appStatus;
    public long appDownloadSize;
    public long appTotalSize;
    public long costTime;
    public String customKey;
    public String customValue;
    public int playerTypeFlags;
    public ReportEvent(long p0) {
    }
    public ReportEvent() {
    }
    public static class ReportCounts extends BaseJsonModel {
        public int showCount;
        public int clickCount;
    }
}
