package com.quaronia.finevideo.module.detail.face.bean

/**
 * 制作完成后的导出方式
 */
enum class FaceMakingExportType {
    // 保存到相册
    STORE_TO_DCIM,

    // 分享
    SHARE,

    // 去水印后分享
    SHARE_AFTER_REMOVE_WATERMARK,

    // 去水印
    REMOVE_WATERMARK,

    // 设为壁纸
    SET_WALLPAPER,

    // 预览后设为壁纸
    SET_WALLPAPER_THOUGH_PREVIEW
}
