/*
 * Holds the home tab list; each TabItemBean has getters and setters for type, sort, name, two icon
 * strings, a hidden flag and a compose name, so entries can be edited after they are filled.
 * Nothing here orders the list or drops hidden tabs; callers must do both using sort and isHidden.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 首页 tab 列表
 */
@Keep
public class TagIconResponse {
    private List<TabItemBean> list;

    public List<TabItemBean> getList() {
        return list;
    }

    /**
     * 首页 tab
     *
     * tabType 2 特效 4 玩法 14 抠图
     */
    @Keep
    public static class TabItemBean {
        private int tabType;
        private int sort;
        private String tabName;
        private String beforeTabIcon;
        private String afterTabIcon;
        /**
         * An int rather than a boolean, and this class defines no value meaning hidden, so callers
         * must decide which values count.
         */
        private int isHidden;
        private String composeName;

        public int getTabType() {
            return tabType;
        }

        /**
         * Plain setter; changing tabType changes which case the class comment maps the tab to.
         */
        public void setTabType(int tabType) {
            this.tabType = tabType;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public String getBeforeTabIcon() {
            return beforeTabIcon;
        }

        public void setBeforeTabIcon(String beforeTabIcon) {
            this.beforeTabIcon = beforeTabIcon;
        }

        public String getAfterTabIcon() {
            return afterTabIcon;
        }

        public void setAfterTabIcon(String afterTabIcon) {
            this.afterTabIcon = afterTabIcon;
        }

        public int getIsHidden() {
            return isHidden;
        }

        public void setIsHidden(int isHidden) {
            this.isHidden = isHidden;
        }

        public String getComposeName() {
            return composeName;
        }

        public void setComposeName(String composeName) {
            this.composeName = composeName;
        }
    }
}
