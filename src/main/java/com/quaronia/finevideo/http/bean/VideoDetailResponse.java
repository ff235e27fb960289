/*
 * Carries what a template detail needs: its identity, lock state, media and JSON config locations,
 * counts of pictures and texts, and display sizes. It is Serializable, so the whole detail can be
 * passed between components. Only coverUrl and collect can be changed through this class; every
 * other field is read only.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

/**
 * 模板详情
 *
 * lockType / templateLockType 0 免费 2 会员 4 看广告解锁
 */
@Keep
public class VideoDetailResponse implements Serializable {
    private String id;
    private String videoTemplateId;
    private String name;
    private String description;
    private int templateType;
    private int videoType;
    /**
     * These are two separate lock fields that share one code set. Nothing here keeps them in sync,
     * so read the one your screen relies on.
     */
    private int lockType;
    private int templateLockType;
    /**
     * videoId and videoUrl are independent fields, and either may be null.
     */
    private String videoId;
    private String videoUrl;
    /**
     * These are plain string locations of the material and of the ui, config and extra JSON
     * documents. Downloading and parsing them is left to callers.
     */
    private String materialUrl;
    private String coverUrl;
    private String coverUrlShort;
    private String coverGifUrl;
    private String uiJsonUrl;
    private String configJsonUrl;
    private String extraJsonUrl;
    private String sharePath;
    private String originalId;
    private String content;
    /**
     * A plain boolean with a setter, so toggling collection locally updates this object without
     * fetching it again.
     */
    private boolean collect;
    private String userNickname;
    private String userAvatarUrl;
    /**
     * All of these int fields default to 0 when unset, so a 0 can mean either absent or truly
     * zero.
     */
    private int replaceSeconds;
    private int captureYCoordinate;
    private int picNums;
    private int textNums;
    private int backgroundPicMode;
    private int vipTryTimes;
    private int gifWidth;
    private int gifHeight;
    private int bigHead;

    public String getId() {
        return id;
    }

    public String getVideoTemplateId() {
        return videoTemplateId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getTemplateType() {
        return templateType;
    }

    public int getVideoType() {
        return videoType;
    }

    public int getLockType() {
        return lockType;
    }

    public int getTemplateLockType() {
        return templateLockType;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Overwrites the cover location in place, so every holder of this same object sees the change.
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrlShort() {
        return coverUrlShort;
    }

    public String getCoverGifUrl() {
        return coverGifUrl;
    }

    public String getUiJsonUrl() {
        return uiJsonUrl;
    }

    public String getConfigJsonUrl() {
        return configJsonUrl;
    }

    public String getExtraJsonUrl() {
        return extraJsonUrl;
    }

    public String getSharePath() {
        return sharePath;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getContent() {
        return content;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public int getReplaceSeconds() {
        return replaceSeconds;
    }

    public int getCaptureYCoordinate() {
        return captureYCoordinate;
    }

    public int getPicNums() {
        return picNums;
    }

    public int getTextNums() {
        return textNums;
    }

    public int getBackgroundPicMode() {
        return backgroundPicMode;
    }

    public int getVipTryTimes() {
        return vipTryTimes;
    }

    public int getGifWidth() {
        return gifWidth;
    }

    public int getGifHeight() {
        return gifHeight;
    }

    public int getBigHead() {
        return bigHead;
    }
}
