/*
 * LitePal-backed table of saved creations: each private field maps to a column, and since the
 * no-argument constructor is the only one, every value is set through its setter before the row is
 * saved. Besides the main file path and name it keeps share data, a face-making info string, a
 * work id, an original id, and four album file paths split by watermark and size. Fields never set
 * stay 0, false or null in the stored row.
 */
package com.quaronia.finevideo.mvp.model.db;

import java.util.Date;
import org.litepal.crud.LitePalSupport;

/**
 * A creation saved to "my creations": the made video or image file and the template it came from.
 */
public class UploadVideo extends LitePalSupport {
    private String title;
    private String templateId;
    /**
     * Stored as a plain int with no range check.
     */
    private int creationType;
    private String fileName;
    private String filePath;
    private String coverUrl;
    private Date createDate;
    /**
     * Named needPonit as it stands; as a boolean it defaults to false, and with LitePal's update a
     * change back to false is skipped unless setToDefault names it.
     */
    private boolean needPonit;
    private int templateLockType;
    private String categoryName;
    private int templateIndex;
    /**
     * sharePath and sharePicUrl are separate fields; nothing here keeps them consistent.
     */
    private String sharePath;
    private String sharePicUrl;
    /**
     * JSON kept as raw text; nothing here parses or checks it.
     */
    private String faceMakingInfoJson;
    /**
     * Defaults to 0 when never set, so code dividing by it must check for zero first.
     */
    private int materialWidth;
    private String userWorkId;
    /**
     * The four album paths are independent strings; setting one leaves the others untouched, so
     * any may be null while another is set.
     */
    private String albumWaterMaskFilePath;
    private String albumNoWaterMaskFilePath;
    private String album720WaterMaskFilePath;
    private String albumNo720WaterMaskFilePath;
    /**
     * A String id; nothing here links it to templateId.
     */
    private String originalId;
    private int tryType;

    /**
     * The only constructor, used by LitePal to build rows from queries and by any code creating a
     * row before the setters run.
     */
    public UploadVideo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getCreationType() {
        return creationType;
    }

    public void setCreationType(int creationType) {
        this.creationType = creationType;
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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Date getCreateDate() {
        // Returns the stored Date object itself, so changing it through the caller changes this
        // row's value too.
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public boolean isNeedPonit() {
        return needPonit;
    }

    public void setNeedPonit(boolean needPonit) {
        this.needPonit = needPonit;
    }

    public int getTemplateLockType() {
        return templateLockType;
    }

    public void setTemplateLockType(int templateLockType) {
        this.templateLockType = templateLockType;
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

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public String getFaceMakingInfoJson() {
        return faceMakingInfoJson;
    }

    public void setFaceMakingInfoJson(String faceMakingInfoJson) {
        this.faceMakingInfoJson = faceMakingInfoJson;
    }

    public int getMaterialWidth() {
        return materialWidth;
    }

    public void setMaterialWidth(int materialWidth) {
        this.materialWidth = materialWidth;
    }

    public String getUserWorkId() {
        return userWorkId;
    }

    public void setUserWorkId(String userWorkId) {
        this.userWorkId = userWorkId;
    }

    public String getAlbumWaterMaskFilePath() {
        return albumWaterMaskFilePath;
    }

    public void setAlbumWaterMaskFilePath(String albumWaterMaskFilePath) {
        this.albumWaterMaskFilePath = albumWaterMaskFilePath;
    }

    public String getAlbumNoWaterMaskFilePath() {
        return albumNoWaterMaskFilePath;
    }

    public void setAlbumNoWaterMaskFilePath(String albumNoWaterMaskFilePath) {
        this.albumNoWaterMaskFilePath = albumNoWaterMaskFilePath;
    }

    public String getAlbum720WaterMaskFilePath() {
        return album720WaterMaskFilePath;
    }

    public void setAlbum720WaterMaskFilePath(String album720WaterMaskFilePath) {
        this.album720WaterMaskFilePath = album720WaterMaskFilePath;
    }

    public String getAlbumNo720WaterMaskFilePath() {
        return albumNo720WaterMaskFilePath;
    }

    public void setAlbumNo720WaterMaskFilePath(String albumNo720WaterMaskFilePath) {
        this.albumNo720WaterMaskFilePath = albumNo720WaterMaskFilePath;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public int getTryType() {
        return tryType;
    }

    public void setTryType(int tryType) {
        this.tryType = tryType;
    }
}
