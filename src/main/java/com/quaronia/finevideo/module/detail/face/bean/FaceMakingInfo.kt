/*
 * Bundles everything a face-swap job needs from the start (template identity, type and size, lock
 * and video type, cover images, template info items and the extracted local faces) with its output
 * paths and export options, so it can be passed around as one object. The two output paths are
 * mutable so they can be filled in after construction.
 */
package com.quaronia.finevideo.module.detail.face.bean

import androidx.annotation.Keep

import com.quaronia.business.bean.FuseFaceTemplateInfoItem

import unnamed.LocalFace

/**
 * @description 换脸刚开始就需要各种数据，全部塞到这个实体类，方便传递
 */
@Keep
data class FaceMakingInfo(
    val templateName: String,
    val templateId: String,
    val templateType: Int,
    //是否上锁
    val lockType: Int,
    val videoType: Int,
    val modelId: String,
    val projectId: String,
    //封面图
    val coverImg: String,

    val coverGifImg: String,
    val videoId: String,
    val id: String,
    val templateFaceId: String,
    val templateInfoList: List<FuseFaceTemplateInfoItem>,
    val templateWidthHeightPair: Pair<Int, Int>,
    //已经提取出面部的图片
    val localFaceList: List<LocalFace>,
    val isVideo: Boolean,
    //私有目录视频保存路径
    var privateOutputFilePath: String = "",
    var publicOutputFilePath: String = "",
    val exportType: FaceMakingExportType = FaceMakingExportType.STORE_TO_DCIM,
    val hasWatermark: Boolean = false,
) {

    /**
     * Builds a variant for another export setting: the data-class copy replaces only the export
     * type and watermark flag. Every other field keeps this instance's value, and both lists are
     * shared with the original rather than duplicated.
     */
    fun clone(
        modifiedExportType: FaceMakingExportType,
        modifiedHasWatermark: Boolean,
    ): FaceMakingInfo {
        val faceMakingInfo = this.copy(
            exportType = modifiedExportType,
            hasWatermark = modifiedHasWatermark,
        )
        // Carries the current output paths over to the new instance.
        faceMakingInfo.privateOutputFilePath =
            privateOutputFilePath
        faceMakingInfo.publicOutputFilePath = publicOutputFilePath
        return faceMakingInfo
    }
}
