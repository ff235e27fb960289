/*
 * One entry in the feedback picture list, holding an optional File and the itemType that picks how
 * the entry is shown.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.io.File;

/**
 * 意见反馈中的一张图片
 *
 * itemType 1 为已选图片，2 为“添加图片”按钮
 */
@Keep
public class ImgFileBeanResponse {
    private File file;
    private int itemType;

    /**
     * Leaves file null, so getFile must be null-checked for entries built this way.
     */
    public ImgFileBeanResponse(int itemType) {
        this.itemType = itemType;
    }

    public ImgFileBeanResponse(File file, int itemType) {
        this.file = file;
        this.itemType = itemType;
    }

    public File getFile() {
        return file;
    }

    public int getItemType() {
        return itemType;
    }
}
