/*
 * Kotlin data class for one list entry whose constructor properties all have defaults, so any
 * subset can be set by name; equals, hashCode and copy cover every constructor property. Its
 * itemType overrides MultiItemEntity, which a multi-type list adapter reads to pick a layout for
 * the entry.
 */
package com.quaronia.finevideo.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import androidx.annotation.Keep
import java.io.Serializable

/**
 * 模板列表中的一项（模板、广告或 banner）
 *
 * @param lockType         0 免费 2 会员 4 看广告解锁
 * @param templateLockType 同 lockType，模板详情页使用
 * @param itemType         列表项类型：1 图片 2 广告 3 照相馆 5 视频 45 banner
 * @param videoType        2 为视频模板
 */
@Keep
data class VideoItem(
    val id: String? = null,
    val name: String? = null,
    val coverUrl: String? = null,
    val templateId: String? = null,
    val coverGifUrl: String? = null,
    val videoUrl: String? = null,
    val uiJsonUrl: String? = null,
    val templateType: Int? = null,
    val coverRatio: Float = 0f,
    val videoType: Int = 0,
    val configJsonUrl: String? = null,
    val lockType: Int = 0,
    val templateLockType: Int = 0,
    val redirectUrl: String? = null,
    val visitCountStr: String? = null,
    val extraJsonUrl: String? = null,
    override val itemType: Int = 0,
    val visitCount: Int = 0,
    val memberTag: String? = null,
    val ringAdId: String? = null,
    val templateName: String? = null,
    val classId: String? = null,
    val className: String? = null
) : Serializable, MultiItemEntity {

    /**
     * Computed from itemType on each read and, being outside the constructor, not part of equals
     * or hashCode.
     */
    val isAdItemType: Boolean
        get() = itemType == 2
}
