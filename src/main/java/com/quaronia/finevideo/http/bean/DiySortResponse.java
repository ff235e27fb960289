/*
 * Holds the emoji category list; getList returns the stored list itself, or null.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import com.quaronia.finevideo.mvp.model.bean.DiySortItem;
import java.util.List;

/**
 * 表情分类列表
 */
@Keep
public class DiySortResponse {
    private List<DiySortItem> list;

    public List<DiySortItem> getList() {
        return list;
    }
}
