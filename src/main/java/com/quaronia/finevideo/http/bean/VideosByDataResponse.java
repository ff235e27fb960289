/*
 * Holds one page of a user's works in three levels: the page with totals and paging state,
 * VideoListBean groups, and VideosBean works. Only a work's like list and its show-all flag have
 * setters; every other value stays as built.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 用户作品列表
 */
@Keep
public class VideosByDataResponse {
    private int videoCount;
    private int visitCount;
    /**
     * currPage and hasNext carry the paging state. hasNext defaults to false, which means no
     * further page.
     */
    private int currPage;
    private boolean hasNext;
    private List<VideoListBean> videoList;

    public int getVideoCount() {
        return videoCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getCurrPage() {
        return currPage;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    /**
     * 一天的作品
     */
    @Keep
    public static class VideoListBean {
        private List<VideosBean> videos;

        public List<VideosBean> getVideos() {
            return videos;
        }

        /**
         * 一个作品
         *
         * progressState 为生成进度状态
         */
        @Keep
        public static class VideosBean {
            private String id;
            private String videoId;
            private String videoTemplateId;
            private String name;
            private String coverUrl;
            /**
             * Its values are not defined here, and 0 is also what an unset field holds.
             */
            private int progressState;
            private List<String> allLikeUser;
            /**
             * This class does not tie this flag to allLikeUser; setting one leaves the other
             * unchanged.
             */
            private boolean showAllUser;

            public String getId() {
                return id;
            }

            public String getVideoId() {
                return videoId;
            }

            public String getVideoTemplateId() {
                return videoTemplateId;
            }

            public String getName() {
                return name;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public int getProgressState() {
                return progressState;
            }

            public List<String> getAllLikeUser() {
                return allLikeUser;
            }

            /**
             * Stores the passed list reference rather than a copy, so later changes to that list
             * show through here.
             */
            public void setAllLikeUser(List<String> allLikeUser) {
                this.allLikeUser = allLikeUser;
            }

            public boolean isShowAllUser() {
                return showAllUser;
            }

            public void setShowAllUser(boolean showAllUser) {
                this.showAllUser = showAllUser;
            }
        }
    }
}
