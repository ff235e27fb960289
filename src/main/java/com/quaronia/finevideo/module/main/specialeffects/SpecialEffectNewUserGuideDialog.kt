/*
 * Shows a guide popup whose image is sized and placed from a SpecialEffectGuidePosition. The
 * constructor inflates the layout and disables back-press closing. onViewCreated then binds the
 * views, reports the page, loads the image and positions it. Tapping the image or the jump view
 * runs the callback before dismissing, while the close view only dismisses.
 */
package com.quaronia.finevideo.module.main.specialeffects

import android.app.Activity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSpecialEffectNewUserGuideBinding
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectGuidePosition

import razerdp.basepopup.BasePopupWindow

import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.TrackReporter

/**
 * 引导图
 */
class SpecialEffectNewUserGuideDialog(
    private val activity: Activity, private val guidePosition: SpecialEffectGuidePosition,
    val onHighLightClickListener: () -> Unit
) :
    BasePopupWindow(activity) {
    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogSpecialEffectNewUserGuideBinding

    init {
        setContentView(createPopupById(R.layout.dialog_special_effect_new_user_guide))
        // With back press disabled, users leave the guide through the views wired up in
        // onViewCreated.
        setBackPressEnable(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        TrackReporter.trackPage(PAGE_NAME, "")
        binding = DialogSpecialEffectNewUserGuideBinding.bind(contentView)
        ImageLoader.loadWithRadius(activity, guidePosition.imageUrl, binding.ivImage, 5)
        // Place the highlighted image over the target area described by the guide position
        binding.ivImage.run {
            // The cast assumes ivImage's parent is a ConstraintLayout. The guide values are raw
            // pixels, so left 40 and top 120 place the image 40 px from the parent's start and 120
            // px from its top.
            val marginLayoutParams = layoutParams as ConstraintLayout.LayoutParams
            marginLayoutParams.width = guidePosition.width
            marginLayoutParams.height = guidePosition.height
            marginLayoutParams.marginStart = guidePosition.left
            marginLayoutParams.topMargin = guidePosition.top
            // Assigning layoutParams back requests a new layout pass, which applies the new size
            // and margins.
            layoutParams = marginLayoutParams
        }
        binding.ivImage.setOnClickListener {
            TrackReporter.trackEvent(PAGE_NAME, StringDecoder.decode("", ""), null, null)
            onHighLightClickListener.invoke()
            dismiss()
        }
        // Gives the same result as tapping the image: a report, the callback, then dismiss.
        binding.ivJump.setOnClickListener {
            TrackReporter.trackEvent(PAGE_NAME, StringDecoder.decode("", ""), null, null)
            onHighLightClickListener.invoke()
            dismiss()
        }
        // Reports and dismisses without calling onHighLightClickListener.
        binding.ivClose.setOnClickListener {
            TrackReporter.trackEvent(PAGE_NAME, StringDecoder.decode("", ""), null, null)
            dismiss()
        }
    }

    companion object {
        /**
         * One page name shared by the page report and all three click reports.
         */
        private val PAGE_NAME = StringDecoder.decode("", "")
    }
}
