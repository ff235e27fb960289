/*
 * Holds the state of an AI-effect preview screen, filled from Intent extras: the classify items,
 * an optional target classify URL, a lock type and an action type. updateTrackInfo looks up the
 * item whose URL matches the target to build and report trackInfo, so loadFromIntent should run
 * first.
 */
package com.quaronia.finevideo.vm

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import unnamed.StringUtils2
import unnamed.TrackReporter

class AIEffectPreviewVM : ViewModel() {
    val TAG = "AIEffectPreviewVM"
    var actionType = 0
    var specifyClassifyUrl : String? = null
    var items = arrayListOf<AIEffectClassifyInfoItem>()
    var lockType = 0
    var trackInfo = AIEffectTrackInfo(-1, "", "", "")

    companion object {
        const val KEY_CLASSIFY_INFO = "key_classify_info"
        const val KEY_SPECIFY_CLASSIFY_URL = "key_specify_classify_url"
    }
    
    fun loadFromIntent(intent : Intent) {
        lockType = intent.getIntExtra("lockType", 0)
        // Items are appended, not replaced, so a second call adds the same entries again.
        intent.getParcelableArrayListExtra<AIEffectClassifyInfoItem>(KEY_CLASSIFY_INFO)?.let {
            items.addAll(it)
        }
        // A missing extra leaves any earlier specifyClassifyUrl in place.
        intent.getStringExtra(KEY_SPECIFY_CLASSIFY_URL)?.let { 
            specifyClassifyUrl = it
        }
        // The first item's actionType wins; the key_action_type extra, defaulting to 0, is used
        // only when the list is empty.
        actionType = if (items.isNotEmpty()) items[0].actionType else intent.getIntExtra("key_action_type", 0)
    }
    
    val actionKey: String
        get() = AIEffectCommonViewModel.getActionText(actionType)


    fun updateTrackInfo() {
        // The first item with an equal classifyUrl is used; with no match, name is empty and the
        // track name is just actionKey.
        val name = items.find { it.classifyUrl == specifyClassifyUrl }?.name ?: ""
        val trackName = if (StringUtils2.isNotEmpty(name)) "${actionKey}-$name" else actionKey
        trackInfo = AIEffectTrackInfo(lockType, trackName, actionKey, name)
        TrackReporter.track(VideoEffectTrackInfo(trackInfo.lockType, trackInfo.templateType, trackInfo.templateCategory, trackInfo.templateName, "${trackInfo.templateCategory}-${trackInfo.templateName}", ""))
    }

    /**
     * This does not check that any item carries the given URL.
     */
    fun hasSpecifyUrl() = specifyClassifyUrl != null && items.isNotEmpty()
}
