/*
 * Holds one image-matting option item as plain immutable data: image address and size, an optional
 * background image, a start and end time, a sort value, and ad, label and lock settings, with no
 * behaviour of its own.
 */
package com.quaronia.finevideo.module.main.image_matting.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its properties, so any
 * mapping that matches fields by name still finds them.
 */
@Keep
data class ImageMattingOptionItem(
    val adLabel: Int,

    val adName: String?,

    val adPage: Int,

    val adStyle: Int,

    val adTitle: String?,

    /**
     * 背景图地址
     */
    val backPicUrl: String?,

    val createBy: String?,

    val createTime: Long,

    /**
     * 结束时间
     */
    val endTime: Long,

    /**
     * 魔法抠图-图片-素材_id
     */
    val id: String?,

    val isMultiUrl: Int,

    val labelText: String?,

    val labelType: Int,

    val lockType: Int,

    val maxCversion: Int,

    val minCversion: Int,

    val multiUrl: Boolean,

    val needAd: Int,

    /**
     * 图片高
     */
    val picHeight: Int,

    /**
     * 图片地址
     */
    val picUrl: String?,

    val picUrlList: List<String>,

    val picUrls: String?,

    /**
     * 图片宽
     */
    val picWidth: Int,

    val platform: Int,

    val prdId: String?,

    val redirectType: Int,

    /**
     * 排序大小
     */
    val sort: Int,

    /**
     * 开始时间
     */
    val startTime: Long,

    val state: Int,

    val type: Int,

    val updateBy: String?,

    val updateTime: Long,

    val userType: Int
)
