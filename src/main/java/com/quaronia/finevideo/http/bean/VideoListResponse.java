/*
 * Holds one page of templates grouped by category. Each Videos entry is a category header with its
 * own template list, and hasNext tells whether another page follows.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import com.quaronia.finevideo.mvp.model.bean.VideoItem;
import java.io.Serializable;
import java.util.List;

/**
 * 模板列表（按分类分组）
 */
@Keep
public class VideoListResponse implements Serializable {
    private List<Videos> videos;
    /**
     * Defaults to false, so a response without this field ends paging.
     */
    private boolean hasNext;

    public List<Videos> getVideos() {
        return videos;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * 一个分类及其模板
     */
    @Keep
    public static class Videos implements Serializable {
        private String classifyName;
        private String name;
        private String describe;
        /**
         * count is a String, not a number, so it must be parsed before any arithmetic.
         */
        private String count;
        private String topicUrl;
        /**
         * topicColor is stored as a string, and its format is not checked here.
         */
        private String topicColor;
        private List<VideoItem> videoTemplates;

        public String getClassifyName() {
            return classifyName;
        }

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }

        public String getCount() {
            return count;
        }

        public String getTopicUrl() {
            return topicUrl;
        }

        public String getTopicColor() {
            return topicColor;
        }

        public List<VideoItem> getVideoTemplates() {
            return videoTemplates;
        }
    }
}
