/*
 * Read-only id and name of one emoji sort, filled by reflection since it has no setters.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * 表情分类
 */
@Keep
public class DiySortItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
