/*
 * Read-only group and uiIndex pair of one template material, filled by reflection since it has no
 * setters.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * 模板素材
 */
@Keep
public class Material {
    private int group;
    private int uiIndex;

    public int getGroup() {
        return group;
    }

    public int getUiIndex() {
        return uiIndex;
    }
}
