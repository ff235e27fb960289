/*
 * Declares only the nested CollectBean, one favourite entry with its id, name and template lock
 * type; the outer class has no fields of its own.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * 收藏列表
 */
@Keep
public class CollectListResponse {

    @Keep
    public static class CollectBean {
        private String id;
        private String name;
        private int templateLockType;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTemplateLockType() {
            return templateLockType;
        }
    }
}
