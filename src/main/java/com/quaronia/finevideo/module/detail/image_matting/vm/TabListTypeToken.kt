package com.quaronia.finevideo.module.detail.image_matting.vm

import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem

/**
 * 限定类型
 */
class TabListTypeToken : TypeToken<List<ImageMattingTabItem>>()
