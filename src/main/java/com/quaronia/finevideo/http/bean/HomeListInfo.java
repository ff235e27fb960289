/*
 * Groups the home page category model. The outer class has no fields and only nests
 * ClassifyListBean, whose four fields are read only through getters.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;

/**
 * 首页分类
 */
@Keep
public class HomeListInfo {
    /**
     * 分类
     *
     * classifyUrl 不为空时分类下是 AI 特效
     */
    @Keep
    public static class ClassifyListBean {
        private String id;
        private String name;
        private int type;
        private String classifyUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        /**
         * May be null when unset, so callers must check for both null and empty before treating it
         * as present.
         */
        public String getClassifyUrl() {
            return classifyUrl;
        }
    }
}
