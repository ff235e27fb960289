/*
 * Outer type with no fields of its own; its nested LayersBean holds a single zIndex exposed
 * through a getter.
 */
package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * 图片模板配置
 */
@Keep
public class ImageConfigJson {
    /**
     * 图层，按 zIndex 由下到上
     */
    @Keep
    public static class LayersBean {
        private int zIndex;

        public int getZIndex() {
            return zIndex;
        }
    }
}
