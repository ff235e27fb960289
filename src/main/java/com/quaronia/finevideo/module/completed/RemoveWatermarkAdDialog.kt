/*
 * Shows a popup that offers to play a video ad and tells the host whether the ad was watched. The
 * ad starts loading as soon as the content view is built. The ad's close listener sets adWatched
 * and then dismisses the popup. The dismiss listener passes adWatched to the optional host
 * callback. Dismissing any other way reports false, and every dismissal destroys the ad helper.
 */
package com.quaronia.finevideo.module.completed

import android.view.View
import android.view.animation.Animation

import androidx.fragment.app.FragmentActivity

import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogRemoveWatermarkAdBinding
import com.quaronia.finevideo.module.adhelper.NiceAdHelper

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimationLoader
import unnamed.AnimationRes

class RemoveWatermarkAdDialog(private val activity: FragmentActivity,
                              private val onDismissCallback: ((Boolean) -> Unit)? = null) : BasePopupWindow(activity) {

    private lateinit var binding: DialogRemoveWatermarkAdBinding

    /**
     * Set to true only by the ad close listener, so a dismissal by the back button, an outside tap
     * or a back press reports false.
     */
    private var adWatched = false

    /**
     * Built on first access, which is the initAd call at the end of onViewCreated.
     */
    private val adHelper: NiceAdHelper by lazy {
        NiceAdHelper(activity, AdProductIdConst.commonVideoAdId)
    }

    init {
        setContentView(createPopupById(R.layout.dialog_remove_watermark_ad))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogRemoveWatermarkAdBinding.bind(contentView)
        setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                onDismissCallback?.invoke(adWatched)
            }
        })

        binding.ivBtnBack.setOnClickListener {
            dismiss()
        }

        binding.flBtnWatchAd.setOnClickListener {
            adHelper.showAd{
                true
            }
        }
        initAd()
    }

    override fun onDismiss() {
        super.onDismiss()
        adHelper.destroy()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.getInstance().setAnimation(AnimationRes.ENTER).buildShowAnimation()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.getInstance().setAnimation(AnimationRes.EXIT).buildDismissAnimation()
    }

    private fun initAd() {
        adHelper.setCloseListener {
            // Set before dismiss() so that the dismiss listener already reads true.
            adWatched = true
            dismiss()
        }

        // Load failures are ignored.
        adHelper.setFailedCallback {
        }
        adHelper.loadAd()
    }
}
