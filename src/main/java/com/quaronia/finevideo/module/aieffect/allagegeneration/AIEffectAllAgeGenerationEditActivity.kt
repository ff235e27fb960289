/*
 * Adapts the shared AI effect edit screen to all-age generation. It fixes the common edit layout
 * binding and AIEffectAllAgeGenerationViewModel as type arguments, and only maps views.
 */
package com.quaronia.finevideo.module.aieffect.allagegeneration

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaronia.finevideo.databinding.ActivityAiEffectCommonEditBinding
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonEditActivity

/**
 * AI特效 万龄写真编辑页
 */
internal class AIEffectAllAgeGenerationEditActivity :
    AIEffectCommonEditActivity<ActivityAiEffectCommonEditBinding, AIEffectAllAgeGenerationViewModel>() {

    /**
     * Each getter hands the generic base screen a view from this binding: the toolbar, cover
     * image, submit button, progress views and category list.
     */
    override fun getToolbarBinding(): LayoutToolbarBinding = binding.tbTitle
    override fun getCoverImageView(): ImageView = binding.ivExhibit
    override fun getSubmitButton(): TextView = binding.tvSaveBtn
    override fun getProgressContainer(): ViewGroup = binding.clLoading
    override fun getProgressText(): TextView = binding.tvLoadingProgress
    override fun getProgressBar(): ProgressBar = binding.pbLoading
    override fun getClassifyRecyclerView(): RecyclerView = binding.rvTypeList
}
