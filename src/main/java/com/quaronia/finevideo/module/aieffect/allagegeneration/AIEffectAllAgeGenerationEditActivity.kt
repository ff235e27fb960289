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

    override val toolbarBinding: LayoutToolbarBinding
        get() = mDataBinding.tbTitle
    override val coverImageView: ImageView
        get() = mDataBinding.ivExhibit
    override val submitButton: TextView
        get() = mDataBinding.tvSaveBtn
    override val progressContainer: ViewGroup
        get() = mDataBinding.clLoading
    override val progressText: TextView
        get() = mDataBinding.tvLoadingProgress
    override val progressBar: ProgressBar
        get() = mDataBinding.pbLoading
    override val classifyRecyclerView: RecyclerView
        get() = mDataBinding.rvTypeList
}
