package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * 素材分类
 */
@Keep
public class NewMaterialList {
}
