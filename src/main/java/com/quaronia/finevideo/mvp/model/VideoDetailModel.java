/*
 * Holds one template's data as a Serializable value so it can be passed between pages. The long
 * constructor fills 24 of its 29 fields. Setters exist only for userWorkId, popupType, the three
 * JSON URLs and videoType, so these are the only fields a holder can change after construction.
 * Every other field keeps its constructor value.
 */
package com.quaronia.finevideo.mvp.model;

import java.io.Serializable;

/**
 * 制作一个模板所需的模板信息，在页面之间传递
 *
 * templateSource 进入模板的来源，popupType 制作完成后要弹出的弹窗类型（-1 无）
 */
public class VideoDetailModel implements Serializable {
    private String templateId;
    private String templateName;
    private int templateType;
    private String description;
    private int templateSource;
    private String coverUrl;
    private String coverUrlShort;
    private String coverGifUrl;
    private String outputPath;
    private String sharePath;
    private String originalId;
    private String categoryName;
    private String sharePicUrl;
    private String userWorkId;
    private int templateLockType;
    private int templateIndex;
    private long duration;
    private int replaceSeconds;
    private int captureYCoordinate;
    private int picNums;
    private int textNums;
    private boolean defaultBackground;
    private int popupType;
    private int vipTryTimes;
    /**
     * Set neither by the constructor nor by a setter in this class, so getTryType returns 0 for an
     * instance built with the constructor.
     */
    private int tryType;
    /**
     * configJsonUrl, uiJsonUrl, extraJsonUrl and videoType are null or 0 after construction until
     * their setters are called.
     */
    private String configJsonUrl;
    private String uiJsonUrl;
    private String extraJsonUrl;
    private int videoType;

    /**
     * Takes 24 values by position, with many neighbouring Strings and ints of the same type, so
     * two swapped arguments still compile. Each value is stored as given, nulls included, with no
     * checks.
     */
    public VideoDetailModel(String templateId, String templateName, int templateType, String description, int templateSource, String coverUrl, String coverUrlShort, String coverGifUrl, String outputPath, String sharePath, String originalId, String categoryName, String sharePicUrl, String userWorkId, int templateLockType, int templateIndex, long duration, int replaceSeconds, int captureYCoordinate, int picNums, int textNums, boolean defaultBackground, int popupType, int vipTryTimes) {
        this.templateId = templateId;
        this.templateName = templateName;
        this.templateType = templateType;
        this.description = description;
        this.templateSource = templateSource;
        this.coverUrl = coverUrl;
        this.coverUrlShort = coverUrlShort;
        this.coverGifUrl = coverGifUrl;
        this.outputPath = outputPath;
        this.sharePath = sharePath;
        this.originalId = originalId;
        this.categoryName = categoryName;
        this.sharePicUrl = sharePicUrl;
        this.userWorkId = userWorkId;
        this.templateLockType = templateLockType;
        this.templateIndex = templateIndex;
        this.duration = duration;
        this.replaceSeconds = replaceSeconds;
        this.captureYCoordinate = captureYCoordinate;
        this.picNums = picNums;
        this.textNums = textNums;
        this.defaultBackground = defaultBackground;
        this.popupType = popupType;
        this.vipTryTimes = vipTryTimes;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getTemplateType() {
        return templateType;
    }

    public String getDescription() {
        return description;
    }

    public int getTemplateSource() {
        return templateSource;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCoverUrlShort() {
        return coverUrlShort;
    }

    public String getCoverGifUrl() {
        return coverGifUrl;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getSharePath() {
        return sharePath;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public String getUserWorkId() {
        return userWorkId;
    }

    /**
     * Changes the work id on this instance after construction; every holder of the same object
     * reference sees the new value.
     */
    public void setUserWorkId(String userWorkId) {
        this.userWorkId = userWorkId;
    }

    public int getTemplateLockType() {
        return templateLockType;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    public long getDuration() {
        return duration;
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

    public boolean isDefaultBackground() {
        return defaultBackground;
    }

    public int getPopupType() {
        return popupType;
    }

    /**
     * Overwrites the popupType given to the constructor, so a page can change which popup follows
     * making after it receives the model.
     */
    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public int getVipTryTimes() {
        return vipTryTimes;
    }

    public int getTryType() {
        return tryType;
    }

    public String getConfigJsonUrl() {
        return configJsonUrl;
    }

    public void setConfigJsonUrl(String configJsonUrl) {
        this.configJsonUrl = configJsonUrl;
    }

    public String getUiJsonUrl() {
        return uiJsonUrl;
    }

    public void setUiJsonUrl(String uiJsonUrl) {
        this.uiJsonUrl = uiJsonUrl;
    }

    public String getExtraJsonUrl() {
        return extraJsonUrl;
    }

    public void setExtraJsonUrl(String extraJsonUrl) {
        this.extraJsonUrl = extraJsonUrl;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
