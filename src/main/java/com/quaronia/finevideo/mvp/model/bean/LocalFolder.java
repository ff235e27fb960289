/*
 * Named album folder holding LocalFile entries in insertion order.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.util.ArrayList;

/**
 * 本地相册目录及其中的文件
 */
@Keep
public class LocalFolder {
    private String name;
    private ArrayList<LocalFile> localFiles = new ArrayList<>();

    public LocalFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<LocalFile> getLocalFiles() {
        return localFiles;
    }

    public LocalFolder(String name, ArrayList<LocalFile> localFiles) {
        this.name = name;
        // A null list is ignored so localFiles keeps its empty default and is never null.
        if (localFiles != null) {
            this.localFiles = localFiles;
        }
    }

    /**
     * 封面：目录中第一个有路径的文件
     */
    public String getCover() {
        // Returns the first entry, in insertion order, whose type isn't 2: for [type 2, type 0 at
        // path a] it gives a; an empty folder or one with only type 2 entries gives null.
        for (LocalFile file : localFiles) {
            if (file.getType() != 2) {
                return file.getPath();
            }
        }
        return null;
    }

    public void addImage(LocalFile file) {
        localFiles.add(file);
    }
}
