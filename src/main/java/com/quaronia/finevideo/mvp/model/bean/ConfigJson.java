/*
 * Mutable holder for a video template's settings: fps, snap, a size list and a list of Assets,
 * each with a plain getter and setter so it can be filled one field at a time. Each Assets entry
 * carries flat values (duration, assetIndex, group, link, uiIndex, uiFile, key, name, type) next
 * to a nested ConfigJsonNew.Ui, so one entry can hold both the flat layout and the nested block.
 * Nothing here checks values: lists and strings stay null until set, and every list getter hands
 * back the stored list itself.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 视频模板配置（config.json）
 */
@Keep
public class ConfigJson {
    private int fps;
    private int snap;
    /**
     * No length or order is enforced on this list, so code that reads entries by index must check
     * its size first.
     */
    private List<Integer> size;
    private List<Assets> assets;

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getSnap() {
        return snap;
    }

    public void setSnap(int snap) {
        this.snap = snap;
    }

    public List<Integer> getSize() {
        return size;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here.
     */
    public void setSize(List<Integer> size) {
        this.size = size;
    }

    public List<Assets> getAssets() {
        return assets;
    }

    public void setAssets(List<Assets> assets) {
        this.assets = assets;
    }

    /**
     * 模板中一个可替换素材
     */
    @Keep
    public static class Assets {
        private int duration;
        private int assetIndex;
        private int group;
        private List<Integer> link;
        private int uiIndex;
        private String uiFile;
        private String key;
        private String name;
        private int type;
        /**
         * Typed with the nested class from ConfigJsonNew, so this class builds only together with
         * that file; it may be null even when the flat fields are set.
         */
        private ConfigJsonNew.Ui ui;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getAssetIndex() {
            return assetIndex;
        }

        public void setAssetIndex(int assetIndex) {
            this.assetIndex = assetIndex;
        }

        public int getGroup() {
            return group;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public List<Integer> getLink() {
            return link;
        }

        public void setLink(List<Integer> link) {
            this.link = link;
        }

        public int getUiIndex() {
            return uiIndex;
        }

        public void setUiIndex(int uiIndex) {
            this.uiIndex = uiIndex;
        }

        public String getUiFile() {
            return uiFile;
        }

        public void setUiFile(String uiFile) {
            this.uiFile = uiFile;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ConfigJsonNew.Ui getUi() {
            return ui;
        }

        public void setUi(ConfigJsonNew.Ui ui) {
            this.ui = ui;
        }
    }
}
