/*
 * Holds a small copy of a template list entry for paging on the detail page. exchangeByVideoItem
 * overwrites all five fields from a VideoItem, and isAdItemType identifies ad entries. itemType
 * has no setter, so a new instance reads as a non-ad entry (0) until it is filled from an item.
 */
package com.quaronia.finevideo.mvp.model;

import com.quaronia.finevideo.mvp.model.bean.VideoItem;
import java.io.Serializable;

/**
 * 模板详情页左右切换时用的模板列表项
 */
public class VideoTemplateItem implements Serializable {
    private String templateId;
    private String templateName;
    private String coverUrl;
    private int templateLockType;
    private int itemType;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getTemplateLockType() {
        return templateLockType;
    }

    public void setTemplateLockType(int templateLockType) {
        this.templateLockType = templateLockType;
    }

    /**
     * 取模板列表项中详情页需要的信息
     */
    public void exchangeByVideoItem(VideoItem item) {
        // Replaces every field, itemType included, so values set earlier through setters are lost;
        // a null item throws NullPointerException.
        templateId = item.getId();
        templateName = item.getName();
        coverUrl = item.getCoverUrl();
        templateLockType = item.getTemplateLockType();
        itemType = item.getItemType();
    }

    public boolean isAdItemType() {
        // Only the value 2 counts as an ad; the default 0 and every other value do not.
        return itemType == 2;
    }
}
