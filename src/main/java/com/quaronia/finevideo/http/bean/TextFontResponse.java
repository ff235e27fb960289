/*
 * Holds the font list. FontInfo declares no fields, so each entry carries no data beyond its place
 * in the list.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import java.io.Serializable;
import java.util.List;

/**
 * 文字字体列表
 */
@Keep
public class TextFontResponse implements Serializable {
    private List<FontInfo> fontInfoList;

    public List<FontInfo> getFontInfoList() {
        return fontInfoList;
    }

    @Keep
    public static class FontInfo implements Serializable {
    }
}
