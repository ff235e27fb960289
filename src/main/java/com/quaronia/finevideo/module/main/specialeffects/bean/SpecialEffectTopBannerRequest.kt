package com.quaronia.finevideo.module.main.specialeffects.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 运营位 banner 列表
 *
 * @param position       运营位
 * @param positionSecond 二级运营位
 */
@Keep
class SpecialEffectTopBannerRequest(
    val position: Int = 0,
    val positionSecond: Int = 0
) : BaseRequestData()
