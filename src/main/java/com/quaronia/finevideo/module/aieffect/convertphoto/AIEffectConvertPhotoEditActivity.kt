/*
 * Smart-convert edit screen that gives the shared AIEffectCommonEditActivity its views from
 * ActivityAiEffectCommonEditBinding: cover image, loading container, progress bar and text, save
 * button, toolbar and the type list, with AIEffectConvertPhotoViewModel as its view model.
 */
package com.quaronia.finevideo.module.aieffect.convertphoto

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.databinding.ActivityAiEffectCommonEditBinding
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonEditActivity

/**
 * 智能转换界面
 */
class AIEffectConvertPhotoEditActivity : AIEffectCommonEditActivity<ActivityAiEffectCommonEditBinding, AIEffectConvertPhotoViewModel>() {
    override fun getCoverImageView(): ImageView = binding.ivExhibit

    /**
     * The loading container, bar and text are returned as three separate views.
     */
    override fun getProgressContainer(): ViewGroup = binding.clLoading

    override fun getProgressBar(): ProgressBar = binding.pbLoading

    override fun getProgressText(): TextView = binding.tvLoadingProgress

    override fun getSubmitButton(): TextView = binding.tvSaveBtn

    override fun getToolbarBinding(): LayoutToolbarBinding = binding.tbTitle

    /**
     * rvTypeList is the list handed over for the classify items.
     */
    override fun getClassifyRecyclerView(): RecyclerView = binding.rvTypeList
}
