package com.quaronia.finevideo.mvp.model.bean;

import androidx.annotation.Keep;

/**
 * 模板界面配置
 */
@Keep
public class UIJson {
}
