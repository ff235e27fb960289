package com.quaronia.finevideo.module.aieffect.consts

/**
 * AI 特效结果的保存状态
 */
enum class VolcEngineSaveState {
    // 保存成功
    SUCCESS,

    // 保存失败 / 未保存
    FAILED,

    // 已经保存过
    SAVED
}
