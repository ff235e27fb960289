package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * 模板附加配置
 */
@Keep
public class ExtraJson {
}
