/*
 * LitePal-backed table of creations made on the device: each private field maps to a column, and
 * the getters and setters are how a row is read and changed before LitePal's save or update. The
 * twelve-argument constructor fills the core fields; outputWidth, outputHeight, exportPath,
 * categoryName and templateIndex are left at 0 or null and set later through their setters. It can
 * also be written whole with Java serialization.
 */
package com.quaronia.finevideo.mvp.model.db;

import java.io.Serializable;
import java.util.Date;
import org.litepal.crud.LitePalSupport;

/**
 * An emoji or image made on the device, with the template it came from.
 */
public class LocalCreation extends LitePalSupport implements Serializable {
    /**
     * Stored as a plain int; no values are checked here.
     */
    private int creationType;
    private String title;
    private String coverUrl;
    private String fileName;
    private String filePath;
    private String templateId;
    private int templateType;
    private int templateLockType;
    /**
     * A String, not a product object, so whatever product data it holds must be read and formatted
     * by the caller.
     */
    private String vipProduct;
    private int startType;
    private String videoUrl;
    /**
     * Not set by the no-argument constructor; a row saved without it has a null date, so ordering
     * by date needs a null-safe comparison.
     */
    private Date createDate;
    private int outputWidth;
    private int outputHeight;
    private String exportPath;
    private String categoryName;
    private int templateIndex;

    /**
     * LitePal builds rows from query results through this no-argument constructor, which leaves
     * every field at 0 or null.
     */
    public LocalCreation() {
    }

    /**
     * Arguments follow field order from creationType to createDate; the five fields after
     * createDate are not arguments and keep their defaults.
     */
    public LocalCreation(int creationType, String title, String coverUrl, String fileName, String filePath, String templateId, int templateType, int templateLockType, String vipProduct, int startType, String videoUrl, Date createDate) {
        this.creationType = creationType;
        this.title = title;
        this.coverUrl = coverUrl;
        this.fileName = fileName;
        this.filePath = filePath;
        this.templateId = templateId;
        this.templateType = templateType;
        this.templateLockType = templateLockType;
        this.vipProduct = vipProduct;
        this.startType = startType;
        this.videoUrl = videoUrl;
        this.createDate = createDate;
    }

    public int getCreationType() {
        return creationType;
    }

    public void setCreationType(int creationType) {
        this.creationType = creationType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getTemplateLockType() {
        return templateLockType;
    }

    public void setTemplateLockType(int templateLockType) {
        this.templateLockType = templateLockType;
    }

    public String getVipProduct() {
        return vipProduct;
    }

    public void setVipProduct(String vipProduct) {
        this.vipProduct = vipProduct;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    /**
     * Width and height are set separately, so a row can hold one without the other; both read 0
     * until set.
     */
    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public String getExportPath() {
        return exportPath;
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    /**
     * With LitePal's update, a field set back to its default value such as 0 is skipped unless
     * setToDefault names it.
     */
    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }
}
