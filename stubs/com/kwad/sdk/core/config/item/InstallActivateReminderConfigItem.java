// Stand-in for the ad SDK's install-reminder config item (outside code): a JSON-object item;
// InstallActivateReminderConfig is the model of its value.
package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class InstallActivateReminderConfigItem extends FeatureConfigItem {
    public static class InstallActivateReminderConfig extends BaseJsonModel {
        public int noticeTotalCount;
        public int perAppNoticeCount;
        public int noticeAppearTime;
        public int noticeContinueTime;
    }
}
