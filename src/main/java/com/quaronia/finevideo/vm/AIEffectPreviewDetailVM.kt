/*
 * Holds the state of an AI-effect preview detail screen, where selectedItem drives most results.
 * The classify and template ids are parsed from the selected item's redirectJson, actionKey comes
 * from its action type, and updateTrackInfo builds trackInfo from its name and lock type.
 * updateTrackInfo also reports the event, so it should run after the selection changes.
 */
package com.quaronia.finevideo.vm

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.hairstyle.bean.AIEffectHairStyleExtraInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import unnamed.StringUtils2
import unnamed.TrackReporter

class AIEffectPreviewDetailVM : ViewModel() {
    val TAG = "AIEffectPreviewDetailVM"
    var actionType = 0
    var classifyList : List<AIEffectClassifyInfoItem>? = null
    var items : MutableList<AIEffectClassifyInfoItem> = mutableListOf()
    var selectedItem : AIEffectClassifyInfoItem? = null
    var trackInfo = AIEffectTrackInfo(-1, "", "", "")

    /**
     * Parses redirectJson again on every call. It returns an empty string when nothing is
     * selected, when parsing throws, or when the result or its classifyId is null.
     */
    fun getClassifyId(): String {
        val info = selectedItem ?: return ""
        try {
            return Gson().fromJson(
                info.redirectJson,
                AIEffectHairStyleExtraInfo::class.java
            )?.classifyId ?: ""
        }catch (e : Exception) {
            return ""
        }
    }

    /**
     * Follows the same rules as getClassifyId, but reads templateId from a fresh parse.
     */
    fun getTemplateId(): String {
        val info = selectedItem ?: return ""
        try {
            return Gson().fromJson(
                info.redirectJson,
                AIEffectHairStyleExtraInfo::class.java
            )?.templateId ?: ""
        }catch (e : Exception) {
            return ""
        }
    }

    /**
     * A missing selection or action type is passed on as -1.
     */
    val actionKey: String
        get() = AIEffectCommonViewModel.getActionText(selectedItem?.actionType?:-1)

    fun updateTrackInfo() {
        val name = selectedItem?.name ?: ""
        val lockType = selectedItem?.lockType ?: 0
        // For example, actionKey "X" with name "curly" gives "X-curly", while an empty name leaves
        // just "X".
        val trackName = if (StringUtils2.isNotEmpty(name)) "${actionKey}-$name" else actionKey
        trackInfo = AIEffectTrackInfo(lockType, trackName, actionKey, name)
        TrackReporter.track(VideoEffectTrackInfo(trackInfo.lockType, trackInfo.templateType, trackInfo.templateCategory, trackInfo.templateName, "${trackInfo.templateCategory}-${trackInfo.templateName}", ""))
    }

    /**
     * This does not check that classifyList holds an item for that URL.
     */
    fun hasClassifyUrlItems() = StringUtils2.isNotEmpty(selectedItem?.classifyUrl) && !classifyList.isNullOrEmpty()
}
