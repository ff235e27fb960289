/*
 * Shows a popup that offers a video ad and, on dismissal, tells the caller whether the ad was
 * watched through to its close. The ad starts loading as soon as the content view is created, and
 * tapping the watch button shows it. The ad's close listener marks it watched and dismisses the
 * popup. Closing by the back icon, the back key or an outside tap reports false instead. The ad
 * helper is destroyed once the popup is dismissed.
 */
package com.quaronia.finevideo.module.detail.image_matting

import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.FragmentActivity
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogImageMattingDetailAdBinding
import com.quaronia.finevideo.module.adhelper.NiceAdHelper
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes

class ImageMattingDetailAdDialog(
    private val activity: FragmentActivity,
    private val dismissCallback: ((Boolean) -> Unit)? = null,
) : BasePopupWindow(activity) {

    private lateinit var binding: DialogImageMattingDetailAdBinding
    /**
     * Set only by the ad close listener and read by the dismiss listener, so it stays false on
     * every other way of closing.
     */
    private var watchedAd = false

    /**
     * Built on first use in initAd, which runs only after the content view exists.
     */
    private val adHelper by lazy {
        NiceAdHelper(
            activity,
            AdProductIdConst.commonVideoAdId,
        )
    }

    init {
        setContentView(createPopupById(R.layout.dialog_image_matting_detail_ad))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
    }

    private fun initAd() {
        adHelper.setCloseListener {
            watchedAd = true
            dismiss()
        }
        adHelper.setFailedCallback {

        }
        adHelper.loadAd()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogImageMattingDetailAdBinding.bind(contentView)
        setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                dismissCallback?.invoke(watchedAd)
            }

        })
        binding.ivBtnBack.setOnClickListener {
            dismiss()
        }
        binding.flBtnWatchAd.setOnClickListener {
            adHelper.showAd {
                true
            }
        }
        initAd()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.getInstance().preset(AnimationRes.ENTER).build()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.getInstance().preset(AnimationRes.EXIT).buildReverse()
    }

    override fun onDismiss() {
        super.onDismiss()
        adHelper.destroy()
    }


}
