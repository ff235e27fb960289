package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * 文字素材的界面配置
 */
@Keep
public class TextUIJson extends UIJson {
}
