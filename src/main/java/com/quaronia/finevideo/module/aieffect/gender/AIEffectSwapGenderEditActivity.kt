/*
 * Supplies the shared edit screen base with the views it needs from this screen's generated layout
 * binding: the cover image, the loading overlay parts, the save button, the toolbar and the type
 * list.
 */
package com.quaronia.finevideo.module.aieffect.gender

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.databinding.ActivityAiEffectCommonEditBinding
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonEditActivity

/**
 * Pairs the common edit layout binding with AIEffectSwapGenderViewModel. Every override below
 * returns a view from that one binding, so the layout must keep all of these views with these ids.
 */
class AIEffectSwapGenderEditActivity : AIEffectCommonEditActivity<ActivityAiEffectCommonEditBinding, AIEffectSwapGenderViewModel>() {

    override fun getCoverImageView(): ImageView {
        return binding.ivExhibit
    }

    override fun getProgressContainer(): ViewGroup {
        return binding.clLoading
    }

    override fun getProgressBar(): ProgressBar {
        return binding.pbLoading
    }

    override fun getProgressText(): TextView {
        return binding.tvLoadingProgress
    }

    override fun getSubmitButton(): TextView {
        return binding.tvSaveBtn
    }

    override fun getToolbarBinding(): LayoutToolbarBinding {
        return binding.tbTitle
    }

    override fun getClassifyRecyclerView(): RecyclerView {
        return binding.rvTypeList
    }

}
