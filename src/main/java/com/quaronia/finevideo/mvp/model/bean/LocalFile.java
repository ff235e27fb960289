/*
 * Serializable record of one local media file with path, size, time, a mutable type and a
 * faceShape fixed at 2.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

/**
 * 本地媒体文件（相册中的一张图片）
 *
 * type 为 2 时是“拍照”入口，没有路径
 */
@Keep
public class LocalFile implements Serializable {
    private String path = "";
    private long size;
    private long dateTime;
    private int type;
    /**
     * No constructor or setter changes it, so getFaceShape returns 2 unless reflection or
     * deserialization sets the field.
     */
    private int faceShape = 2;

    public LocalFile() {
    }

    /**
     * Leaves type at 0; setType is the only way to change it afterwards.
     */
    public LocalFile(String path, long size, long dateTime) {
        this.path = path;
        this.size = size;
        this.dateTime = dateTime;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDateTime() {
        return dateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFaceShape() {
        return faceShape;
    }
}
