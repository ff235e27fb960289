/*
 * Holds one banner entry as an immutable data class: labels, page and style codes, image URLs and
 * sizes, redirect target, a start and end time, version bounds and sort order. Being a data class,
 * it gets equals, hashCode, copy and component functions over every constructor field. Only
 * redirectJson may be null, and picUrlList's contents can still change even though the property is
 * val.
 */
package com.quaronia.finevideo.module.main.play_ways.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class Banner(
    /**
     * 广告标识
     */
    val adLabel: Int,

    /**
     * 广告名称
     */
    val adName: String,

    /**
     * 在哪个页面展示广告
     */
    val adPage: Int,

    val adStyle: Int,

    /**
     * 结束时间
     */
    val endTime: Long,

    val id: String,

    /**
     * 标签文字
     */
    val labelText: String,

    /**
     * 锁定类型
     */
    val lockType: Int,

    /**
     * 是否需要展示广告
     */
    val needAd : Int,

    /**
     * 最高版本支持使用这个页面
     */
    val maxCversion: Int,

    /**
     * 最低版本支持使用这个页面
     */
    val minCversion: Int,

    /**
     * 是否多个图片
     */
    val multiUrl: Boolean,

    /**
     * 图片高度
     */
    val picHeight: Int,

    /**
     * 封面
     */
    val picUrl: String,

    /**
     * 显示图片集合
     */
    val picUrlList: MutableList<String>,

    /**
     * 图片链接
     */
    val picUrls: String,

    /**
     * 图片宽度
     */
    val picWidth: Int,

    /**
     * 平台
     */
    val platform: Int,

    /**
     * 跳转类型
     */
    val redirectType: Int,

    /**
     * 跳转链接
     */
    val redirectUrl: String,

    /**
     * 排序
     */
    val sort: Int,

    /**
     * 开始时间
     */
    val startTime: Long,
    /**
     * 显示的类型
     */
    val type: Int,

    /**
     * 更新时间
     */
    val updateTime: Long,

    /**
     * 用户类型
     */
    val userType: Int,

    /**
     * 跳转的json数据
     */
    val redirectJson: String?
)
