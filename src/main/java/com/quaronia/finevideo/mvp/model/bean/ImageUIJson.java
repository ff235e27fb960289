package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * 图片素材的界面配置
 */
@Keep
public class ImageUIJson extends UIJson {
}
