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
import unnamed.AnimationType

class ImageMattingDetailAdDialog(
    private val activity: FragmentActivity,
    private val dismissCallback: ((Boolean) -> Unit)? = null,
) : BasePopupWindow(activity) {

    private lateinit var binding: DialogImageMattingDetailAdBinding
    private var watchedAd = false

    private val adHelper by lazy {
        NiceAdHelper(
            activity,
            AdProductIdConst.commonVideoAdId,
        )
    }

    init {
        q(W6X(R.layout.dialog_image_matting_detail_ad))
        U(true)
        g(true)
        W(true)
    }

    private fun initAd() {
        adHelper.setCloseListener {
            dismissCallback?.invoke(true)
            ZkGzF()
        }
        adHelper.setFailedCallback {

        }
        adHelper.loadAd()
    }

    override fun KGX(contentView: View) {
        super.KGX(contentView)
        binding = DialogImageMattingDetailAdBinding.bind(contentView)
        R(object : BasePopupWindow.N2Y() {
            override fun onDismiss() {
                dismissCallback?.invoke(watchedAd)
            }

        })
        binding.ivBtnBack.setOnClickListener {
            ZkGzF()
        }
        binding.flBtnWatchAd.setOnClickListener {
            adHelper.showAd {
                true
            }
        }
        initAd()
    }

    override fun fsq(): Animation {
        return AnimationLoader.getInstance().preset(AnimationType.ENTER).build()
    }

    override fun vxY(): Animation {
        return AnimationLoader.getInstance().preset(AnimationType.EXIT).buildReverse()
    }

    override fun onDismiss() {
        super.onDismiss()
        adHelper.destroy()
    }


}
