/*
 * Holds one ranking list whose entries each have an id, name, cover and template type. There are
 * no setters, so nothing here changes these values.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 排行榜
 */
@Keep
public class RankListResponse {
    private List<RankListBean> list;

    public List<RankListBean> getList() {
        return list;
    }

    @Keep
    public static class RankListBean {
        private String id;
        private String name;
        private String coverUrl;
        /**
         * templateType is a bare int code that defaults to 0 when unset, so a 0 cannot be told
         * apart from a missing value.
         */
        private int templateType;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getTemplateType() {
            return templateType;
        }
    }
}
