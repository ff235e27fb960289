/*
 * Immutable emoji template entry: all seven fields are set once by the constructor and only read
 * afterwards, and as a Serializable it can be written out whole with Java serialization.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

/**
 * 表情模板
 */
@Keep
public class DiyTemplateItem implements Serializable {
    private String id;
    private String name;
    private String coverUrl;
    /**
     * Boxed, unlike the int fields, so it may be null; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer templateType;
    private int templateLockType;
    private String localPath;
    private int itemType;

    public DiyTemplateItem(String id, String name, String coverUrl, Integer templateType, int templateLockType, String localPath, int itemType) {
        this.id = id;
        this.name = name;
        this.coverUrl = coverUrl;
        this.templateType = templateType;
        this.templateLockType = templateLockType;
        this.localPath = localPath;
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Integer getTemplateType() {
        return templateType;
    }

    public int getTemplateLockType() {
        return templateLockType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getItemType() {
        return itemType;
    }
}
