/*
 * Builds one flat, serializable record that describes a video-effect template for tracking, from
 * whichever source object the caller holds. Each companion factory maps a source's lock type,
 * type, category, name and id onto the same fields, so callers can pass records on without knowing
 * where they came from. Where both a category and a name exist, the combined template field is the
 * category, a hyphen, then the name. No factory sets videoAdLockType, so it starts null, and it
 * and templateType can be changed after construction.
 */
package com.quaronia.finevideo.module.videoeffect

import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.user.vip.bean.VipLastOrderInfo
import com.quaronia.finevideo.mvp.model.bean.CollectListResponse
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.StringDecoder
import java.io.Serializable

data class VideoEffectTrackInfo(
    val lockType: Int,
    var templateType: String,
    val templateCategory: String,
    val templateName: String,
    val template: String,
    val templateId: String,
    var videoAdLockType: String? = null,
) : Serializable {

    companion object {
        /**
         * A null text field in the order becomes an empty string and a null lockType becomes -1,
         * so a record is built even from a sparse order.
         */
        fun fromVipLastOrder(vipLastOrderInfo: VipLastOrderInfo) = VideoEffectTrackInfo(
            vipLastOrderInfo.lockType ?: -1,
            vipLastOrderInfo.templateType ?: "",
            vipLastOrderInfo.templateCategory ?: "",
            vipLastOrderInfo.templateName ?: "",
            vipLastOrderInfo.template ?: "",
            vipLastOrderInfo.templateId ?: ""
        )

        /**
         * The template field joins category and name, so category "Funny" and name "Dance" give
         * "Funny-Dance"; isFaceTemplate picks which of two decoded constants becomes templateType.
         */
        fun fromCollectBean(
            videoItem: CollectListResponse.CollectBean,
            categoryName: String,
            isFaceTemplate: Boolean
        ) = VideoEffectTrackInfo(
            videoItem.templateLockType,
            // The template type differs for face templates
            if (isFaceTemplate) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
            categoryName,
            videoItem.name,
            categoryName + "-" + videoItem.name,
            videoItem?.id ?: ""
        )

        /**
         * No category is available here, so templateCategory is empty and template repeats the
         * name; templateType is the action-type text from AIEffectCommonViewModel.
         */
        fun fromAIEffectClassifyItem(aiEffectTrackInfo: AIEffectClassifyInfoItem) =
            VideoEffectTrackInfo(
                aiEffectTrackInfo.lockType,
                AIEffectCommonViewModel.getActionText(aiEffectTrackInfo.actionType),
                "",
                aiEffectTrackInfo.name,
                aiEffectTrackInfo.name,
                aiEffectTrackInfo?.id ?: ""
            )

        /**
         * Only category and name are copied across, so templateId is always empty and template is
         * rebuilt from those two.
         */
        fun fromAIEffectTrack(aiEffectTrackInfo: AIEffectTrackInfo) = VideoEffectTrackInfo(
            aiEffectTrackInfo.lockType,
            aiEffectTrackInfo.templateType,
            aiEffectTrackInfo.templateCategory,
            aiEffectTrackInfo.templateName,
            aiEffectTrackInfo.templateCategory + "-" + aiEffectTrackInfo.templateName,
            ""
        )

        /**
         * Same mapping as fromCollectBean but for a VideoItem, whose null name becomes an empty
         * templateName.
         */
        fun fromVideoItemFace(
            videoItem: VideoItem,
            categoryName: String,
            isFaceTemplate: Boolean
        ) = VideoEffectTrackInfo(
            videoItem.templateLockType,
            // The template type differs for face templates
            if (isFaceTemplate) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
            categoryName,
            videoItem.name ?: "",
            categoryName + "-" + videoItem.name,
            videoItem?.id ?: ""
        )

        /**
         * Unlike fromVideoItemFace, the caller supplies templateType directly instead of a face
         * flag.
         */
        fun fromVideoItemWithType(
            videoItem: VideoItem,
            categoryName: String,
            templateType: String
        ) = VideoEffectTrackInfo(
            videoItem.templateLockType,
            templateType,
            categoryName,
            videoItem.name ?: "",
            categoryName + "-" + videoItem.name,
            videoItem?.id ?: ""
        )

        /**
         * templateType is a single fixed decoded constant, and the other fields follow the
         * VideoItem mapping.
         */
        fun fromVideoDetail(videoDetail: VideoDetailResponse, categoryName: String) =
            VideoEffectTrackInfo(
                videoDetail.templateLockType,
                StringDecoder.decode("", ""),
                categoryName,
                videoDetail.name ?: "",
                categoryName + "-" + videoDetail.name,
                videoDetail?.id ?: ""
            )

        /**
         * Fallback record with lockType 2, decoded constants for the text fields and an empty id.
         */
        fun createDefault() = VideoEffectTrackInfo(
            lockType = 2,
            templateType = StringDecoder.decode("", ""),
            templateCategory = StringDecoder.decode("", ""),
            templateName = StringDecoder.decode("", ""),
            template = StringDecoder.decode("", ""),
            templateId = ""
        )
    }
}
