/*
 * Read-only form of the newer template settings: top-level fps and snap, a list of Asset entries
 * that each pair a key and name with a nested Ui block, and a ui_group list whose entries carry a
 * size list. There are no setters and no constructors with arguments, so every field is filled by
 * reflection, as a JSON parser does, and unfilled ints read as 0 and lists as null.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 新格式的视频模板配置，转换为 ConfigJson 使用
 */
@Keep
public class ConfigJsonNew {
    private int fps;
    private int snap;
    private List<Asset> assets;
    private List<UiGroup> ui_group;

    public int getFps() {
        return fps;
    }

    public int getSnap() {
        return snap;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    public List<UiGroup> getUi_group() {
        return ui_group;
    }

    @Keep
    public static class Asset {
        private String key;
        private String name;
        private Ui ui;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public Ui getUi() {
            return ui;
        }
    }

    /**
     * 素材的界面配置
     *
     * type 2 为文字
     */
    @Keep
    public static class Ui {
        private int duration;
        private int index;
        private int group;
        /**
         * Integer list with no length rule; null when nothing fills it.
         */
        private List<Integer> link;
        private String f;
        private int type;
        private int editSize;

        public int getDuration() {
            return duration;
        }

        public int getIndex() {
            return index;
        }

        public int getGroup() {
            return group;
        }

        public List<Integer> getLink() {
            return link;
        }

        public String getF() {
            return f;
        }

        public int getType() {
            return type;
        }

        public int getEditSize() {
            return editSize;
        }
    }

    @Keep
    public static class UiGroup {
        private List<Integer> size;

        public List<Integer> getSize() {
            return size;
        }
    }
}
