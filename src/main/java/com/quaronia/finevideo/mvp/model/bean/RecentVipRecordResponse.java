/*
 * Holds the list of recent member records as LampsBean entries, each four strings read through
 * getters; the list is null when never filled.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 最近开通会员的用户（走马灯）
 */
@Keep
public class RecentVipRecordResponse {
    private List<LampsBean> lamps;

    public List<LampsBean> getLamps() {
        return lamps;
    }

    @Keep
    public static class LampsBean {
        private String userName;
        private String userHeadUrl;
        /**
         * Kept as text, not a number, so it is shown as given and can't be compared numerically
         * without parsing.
         */
        private String timeMinutes;
        private String vipPackage;

        public String getUserName() {
            return userName;
        }

        public String getUserHeadUrl() {
            return userHeadUrl;
        }

        public String getTimeMinutes() {
            return timeMinutes;
        }

        public String getVipPackage() {
            return vipPackage;
        }
    }
}
